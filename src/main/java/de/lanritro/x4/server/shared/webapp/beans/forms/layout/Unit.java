/*
 * JAXB enum for a size unit; each XML value is the constant name.
 */
package de.lanritro.x4.server.shared.webapp.beans.forms.layout;

import javax.xml.bind.annotation.XmlEnum;

/**
 * Unit of a size.
 */
@XmlEnum
public enum Unit {

  px,
  percent;
}
