package de.lanritro.x4.server.shared.webapp.beans.forms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Base of the form elements that show text in a font.
 */
@XmlTransient
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class FontElement extends UiElement {

}
