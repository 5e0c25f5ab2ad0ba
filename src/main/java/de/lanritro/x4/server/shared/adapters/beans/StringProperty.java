/*
 * Passes the default straight through to the base class's stored string with no conversion, so
 * what is set is exactly what is read back.
 */
package de.lanritro.x4.server.shared.adapters.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Property whose default is a plain string.
 */
@XmlRootElement(name="StringProperty")
@XmlAccessorType(XmlAccessType.FIELD)
public class StringProperty extends Property<String>
{
  @Override
  public Class<String> getPropertyType()
  {
    return String.class;
  }

  /**
   * An unset default reads as "".
   */
  @Override
  public String getDefaultValue()
  {
    return getDefaultValueAsString();
  }

  @Override
  public void setDefaultValue(String defaultValue)
  {
    // A null default is passed on unchanged.
    setDefaultValueAsString(defaultValue);
  }
}
