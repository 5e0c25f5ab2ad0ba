/*
 * Abstract JAXB base for configurable properties, holding the name, description, required flag and
 * default value as text. The subclasses listed in XmlSeeAlso become known to the JAXB context
 * whenever it binds this type. Each subclass converts between the stored text and its own value
 * type through the typed default accessors.
 */
package de.lanritro.x4.server.shared.adapters.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({BooleanProperty.class, NumberProperty.class, StringProperty.class, EnumProperty.class})
public abstract class Property<T>
{
  // Boxed so that false is stored as null and the attribute is left out of the XML; a missing
  // attribute reads back as false.
  @XmlAttribute(required = false)
  private Boolean required;

  @XmlElement(name = "Name")
  private String name;

  @XmlElement(name = "Desciption")
  private String description;

  @XmlElement(name = "DefaultValue")
  private String defaultValue;

  public boolean getRequired()
  {
    return required != null && required;
  }

  public void setRequired(boolean required)
  {
    this.required = required ? required : null;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public abstract T getDefaultValue();

  public abstract void setDefaultValue(T defaultValue);

  public abstract Class<T> getPropertyType();


  // An unset default comes back as an empty string.
  public String getDefaultValueAsString()
  {
    return defaultValue == null ? "" : defaultValue;
  }

  protected void setDefaultValueAsString(String defaultValue)
  {
    this.defaultValue = defaultValue;
  }
}
