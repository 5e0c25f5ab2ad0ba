/*
 * Abstract, XML-transient base of the chart definitions; equality and hashing depend only on the
 * runtime class.
 */
package de.lanritro.x4.server.shared.webapp.beans.forms.charts;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Base of the chart display types.
 */
@XmlTransient
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class ChartDefinition {

  /**
   * Holds no state of its own, so all instances of the same class are equal here.
   */
  @Override
  public int hashCode() {
    return getClass().hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    // Compares classes exactly, so two definitions of different concrete types are never equal.
    return obj != null && getClass() == obj.getClass();
  }

}
