/*
 * JAXB enum; each XML value is the constant name, horizontal or vertical.
 */
package de.lanritro.x4.server.shared.webapp.beans.forms.layout.flow;

import javax.xml.bind.annotation.XmlEnum;

/**
 * Direction in which a flow layout places its children.
 */
@XmlEnum
public enum FlowDirection {

  horizontal,
  vertical;
}
