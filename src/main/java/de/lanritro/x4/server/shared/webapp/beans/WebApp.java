package de.lanritro.x4.server.shared.webapp.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * a web app with its settings
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class WebApp {

}
