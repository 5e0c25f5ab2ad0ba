/*
 * JAXB binds the element's text directly to the field, so the element carries no attributes or
 * child elements.
 */
package de.lanritro.x4.server.shared.adapters.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlValue;

/**
 * One allowed value of an {@link EnumProperty}, kept as the element's text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class EnumPropertyValue
{
  /**
   * Field access means JAXB skips the getter and setter.
   */
  @XmlValue
  private String value;

  public String getValue()
  {
    return value;
  }

  public void setValue(String value)
  {
    this.value = value;
  }
}
