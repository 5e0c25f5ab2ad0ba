package de.lanritro.x4.server.shared.webapp.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * column showing an image of the listed object
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "ListImageColumn")
public class ListImageColumn extends ListColumn {

}
