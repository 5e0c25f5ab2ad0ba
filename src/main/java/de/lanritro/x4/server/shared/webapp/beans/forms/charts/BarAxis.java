/*
 * JAXB type with no fields, so equality and hashing depend only on the runtime class.
 */
package de.lanritro.x4.server.shared.webapp.beans.forms.charts;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Axis of a bar chart.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class BarAxis {

  /**
   * Holds no state, so all instances are equal.
   */
  @Override
  public int hashCode() {
    return getClass().hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    // Requires the exact same class, so an instance of a subclass never equals an instance of this
    // class.
    return obj != null && getClass() == obj.getClass();
  }

}
