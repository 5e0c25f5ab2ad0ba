/*
 * Abstract, XML-transient root of the form element classes; equality and hashing depend only on
 * the runtime class.
 */
package de.lanritro.x4.server.shared.webapp.beans.forms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Base of every element of a form: layouts and controls.
 */
@XmlTransient
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class UiElement {

  /**
   * Holds no state of its own, so elements of the same class are equal here.
   */
  @Override
  public int hashCode() {
    return getClass().hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    // Compares classes exactly, so two elements of different concrete types are never equal.
    return obj != null && getClass() == obj.getClass();
  }

}
