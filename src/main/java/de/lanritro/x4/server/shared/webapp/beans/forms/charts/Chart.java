package de.lanritro.x4.server.shared.webapp.beans.forms.charts;

import de.lanritro.x4.server.shared.webapp.beans.forms.UiElement;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A chart.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Chart extends UiElement {

}
