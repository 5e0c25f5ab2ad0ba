package de.lanritro.x4.server.shared.webapp.beans.forms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A header.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Header extends UiElement {

}
