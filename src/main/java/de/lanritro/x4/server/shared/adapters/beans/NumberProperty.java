/*
 * Converts between Integer and the base class's stored string, writing decimal text and parsing it
 * back.
 */
package de.lanritro.x4.server.shared.adapters.beans;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Property whose default is a whole number, kept in decimal digits.
 */
@XmlRootElement(name="NumberProperty")
@XmlAccessorType(XmlAccessType.FIELD)
public class NumberProperty extends Property<Integer>
{
  @Override
  public Class<Integer> getPropertyType()
  {
    return Integer.class;
  }

  /**
   * An unset default reads as null.
   */
  @Override
  public Integer getDefaultValue()
  {
    String defaultValue = getDefaultValueAsString();
    // Empty text gives null and "42" gives 42, while text that is not a decimal int throws
    // NumberFormatException.
    return defaultValue.isEmpty() ? null : Integer.valueOf(defaultValue);
  }

  @Override
  public void setDefaultValue(Integer defaultValue)
  {
    // A null default stores null rather than the text "null".
    setDefaultValueAsString(Objects.toString(defaultValue, null));
  }
}
