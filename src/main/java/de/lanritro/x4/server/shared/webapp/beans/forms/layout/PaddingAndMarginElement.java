package de.lanritro.x4.server.shared.webapp.beans.forms.layout;

import de.lanritro.x4.server.shared.webapp.beans.forms.UiElement;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Base of the form elements with padding and margin.
 */
@XmlTransient
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class PaddingAndMarginElement extends UiElement {

}
