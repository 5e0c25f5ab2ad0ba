package de.lanritro.x4.server.shared.webapp.beans.forms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A radio button.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class RadioButton extends UiElement {

}
