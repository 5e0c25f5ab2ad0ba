/*
 * Read-only JAXB bean: the three root attributes are bound to private fields, and with no setters
 * only unmarshalling fills them.
 */
package de.lanritro.x4.server.shared.adapters.rest.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of a .fa adapter file: the adapter is known by its name, its code and its iXname.
 */
@XmlRootElement(name = "adapter")
@XmlAccessorType(XmlAccessType.FIELD)
public class AdapterDefinition
{
  @XmlAttribute
  private String name;

  @XmlAttribute
  private String code;

  @XmlAttribute
  private String iXname;

  public String getName()
  {
    return name;
  }

  public String getCode()
  {
    return code;
  }

  /**
   * The getter name keeps the field's lowercase i as written.
   */
  public String getiXname()
  {
    return iXname;
  }
}
