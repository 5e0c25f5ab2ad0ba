/*
 * Converts between the Boolean type and the string the base class stores, so the XML keeps the
 * text form.
 */
package de.lanritro.x4.server.shared.adapters.beans;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Property whose default is a boolean, kept as "true" or "false".
 */
@XmlRootElement(name="BooleanProperty")
@XmlAccessorType(XmlAccessType.FIELD)
public class BooleanProperty extends Property<Boolean>
{
  @Override
  public Class<Boolean> getPropertyType()
  {
    return Boolean.class;
  }

  /**
   * An unset default reads as false.
   */
  @Override
  public Boolean getDefaultValue()
  {
    // Boolean.valueOf yields true only for "true" in any case; anything else, null included,
    // yields false.
    return Boolean.valueOf(getDefaultValueAsString());
  }

  @Override
  public void setDefaultValue(Boolean defaultValue)
  {
    // A null default stores null, not the text "null".
    setDefaultValueAsString(Objects.toString(defaultValue, null));
  }
}
