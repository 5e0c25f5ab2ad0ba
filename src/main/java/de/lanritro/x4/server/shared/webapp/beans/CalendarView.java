/*
 * JAXB enum; each XML value matches the constant name, capitals included.
 */
package de.lanritro.x4.server.shared.webapp.beans;

import javax.xml.bind.annotation.XmlEnum;

/**
 * The views a calendar offers.
 */
@XmlEnum
public enum CalendarView {

	Month,
	Week,
	Day;
}
