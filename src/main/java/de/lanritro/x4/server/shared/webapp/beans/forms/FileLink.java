package de.lanritro.x4.server.shared.webapp.beans.forms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A link to a file.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class FileLink extends UiElement {

}
