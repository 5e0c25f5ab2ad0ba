package de.lanritro.x4.server.shared.webapp.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * the data protection statement of a web app
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class DataProtectionStatement {

}
