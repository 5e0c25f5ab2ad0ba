package de.lanritro.x4.server.shared.webapp.beans.forms.map;

import de.lanritro.x4.server.shared.webapp.beans.forms.UiElement;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A map.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class MapControl extends UiElement {

}
