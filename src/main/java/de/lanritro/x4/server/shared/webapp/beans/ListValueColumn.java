package de.lanritro.x4.server.shared.webapp.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * column showing a value of the listed object
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "ListValueColumn")
public class ListValueColumn extends ListColumn {

}
