/*
 * JAXB enum; each XML value is the lower-case constant name.
 */
package de.lanritro.x4.server.shared.webapp.beans;

import javax.xml.bind.annotation.XmlEnum;

/**
 * Where an external link opens.
 */
@XmlEnum
public enum ExternalLinkTarget {

	blank,
	self;
}
