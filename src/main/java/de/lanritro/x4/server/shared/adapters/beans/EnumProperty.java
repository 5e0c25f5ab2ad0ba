/*
 * XML-bound property whose value is one of a listed set of choices. Its default is kept as plain
 * text in the base class, so the typed default and the string default are the same value.
 */
package de.lanritro.x4.server.shared.adapters.beans;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="EnumProperty")
@XmlAccessorType(XmlAccessType.FIELD)
public class EnumProperty extends Property<String>
{
  /**
   * Marshalled as a Values element holding one Value element per choice; the list starts empty
   * rather than null.
   */
  @XmlElementWrapper(name = "Values")
  @XmlElement(name = "Value")
  private List<EnumPropertyValue> possibleValues= new ArrayList<>();


  public List<EnumPropertyValue> getPossibleValues()
  {
    return possibleValues;
  }

  public void setPossibleValues(List<EnumPropertyValue> possibleValues)
  {
    this.possibleValues = possibleValues;
  }

  @Override
  public Class<String> getPropertyType()
  {
    return String.class;
  }

  @Override
  public String getDefaultValue()
  {
    // Returns an empty string, never null, when no default was set.
    return getDefaultValueAsString();
  }

  @Override
  public void setDefaultValue(String defaultValue)
  {
    setDefaultValueAsString(defaultValue);
  }
}
