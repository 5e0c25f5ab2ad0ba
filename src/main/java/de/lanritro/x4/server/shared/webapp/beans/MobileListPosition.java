/*
 * JAXB enum; each XML value is the constant name, title or subtitle.
 */
package de.lanritro.x4.server.shared.webapp.beans;

import javax.xml.bind.annotation.XmlEnum;

/**
 * Where a list column is shown on a mobile device.
 */
@XmlEnum
public enum MobileListPosition {

	title,
	subtitle;
}
