/*
 * JAXB enum; each XML value is the constant name as written.
 */
package de.lanritro.x4.server.shared.webapp.beans;

import javax.xml.bind.annotation.XmlEnum;

/**
 * The length of a time slot in the week and day view.
 */
@XmlEnum
public enum CalendarTimeSlot {

	quarter,
	hour;
}
