/*
 * Holds calendar display options as XML attributes plus one nested Localization element, bound
 * field by field by JAXB because of the FIELD access type. Three Boolean flags switch the month,
 * week and day views on or off, defaultView picks the view shown first, and the two slot fields
 * set the time-slot size of the week and day views. Every field has an object type, so an
 * attribute missing from the XML leaves its field null. The default annotations declare the value
 * meant for that case: true, "Month" or "quarter". equals and hashCode cover all seven fields, so
 * two settings are equal only when every option matches, nulls included.
 */
package de.lanritro.x4.server.shared.webapp.beans;

import de.lanritro.x4.server.shared.webapp.WithDefault;
import de.lanritro.x4.server.shared.webapp.WithDefaultBoolean;
import de.lanritro.x4.server.shared.webapp.WithDefaultEnum;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * class for all relevant calendar settings
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CalendarSettings")
public class CalendarSettings {

	/**
	 * The view flags are Boolean rather than boolean, so an unset flag (null) stays distinct from
	 * an explicit false.
	 */
	@XmlAttribute
	@WithDefaultBoolean(true)
	private Boolean monthView;
	@XmlAttribute
	@WithDefaultBoolean(true)
	private Boolean weekView;
	@XmlAttribute
	@WithDefaultBoolean(true)
	private Boolean dayView;

	/**
	 * The enum default is given as a constant name, so "Month" must match a CalendarView constant
	 * exactly.
	 */
	@XmlAttribute
	@WithDefaultEnum(type = CalendarView.class, value = "Month")
	private CalendarView defaultView;

	@XmlAttribute
	@WithDefaultEnum(type = CalendarTimeSlot.class, value = "quarter")
	private CalendarTimeSlot weekViewSlot;

	@XmlAttribute
	@WithDefaultEnum(type = CalendarTimeSlot.class, value = "quarter")
	private CalendarTimeSlot dayViewSlot;

	/**
	 * Written as a child element named Localization rather than as an attribute, because it is a
	 * nested object.
	 */
	@XmlElement(name = "Localization")
	@WithDefault
	private CalendarLocalization calendarLocalization;

	public Boolean getMonthView() {
		return monthView;
	}

	public void setMonthView(Boolean monthView) {
		this.monthView = monthView;
	}

	public Boolean getWeekView() {
		return weekView;
	}

	public void setWeekView(Boolean weekView) {
		this.weekView = weekView;
	}

	public Boolean getDayView() {
		return dayView;
	}

	public void setDayView(Boolean dayView) {
		this.dayView = dayView;
	}

	public CalendarLocalization getCalendarLocalization() {
		return calendarLocalization;
	}

	public void setCalendarLocalization(
			CalendarLocalization calendarLocalization) {
		this.calendarLocalization = calendarLocalization;
	}

	public CalendarView getDefaultView() {
		return defaultView;
	}

	public void setDefaultView(CalendarView defaultView) {
		this.defaultView = defaultView;
	}

	public CalendarTimeSlot getWeekViewSlot() {
		return weekViewSlot;
	}

	public void setWeekViewSlot(CalendarTimeSlot weekViewSlot) {
		this.weekViewSlot = weekViewSlot;
	}

	public CalendarTimeSlot getDayViewSlot() {
		return dayViewSlot;
	}

	public void setDayViewSlot(CalendarTimeSlot dayViewSlot) {
		this.dayViewSlot = dayViewSlot;
	}

	/**
	 * Folds all seven fields into a 31-based hash, counting each null field as 0, so the result
	 * agrees with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((calendarLocalization == null) ? 0 : calendarLocalization
						.hashCode());
		result = prime * result + ((dayView == null) ? 0 : dayView.hashCode());
		result = prime * result
				+ ((dayViewSlot == null) ? 0 : dayViewSlot.hashCode());
		result = prime * result
				+ ((defaultView == null) ? 0 : defaultView.hashCode());
		result = prime * result
				+ ((monthView == null) ? 0 : monthView.hashCode());
		result = prime * result
				+ ((weekView == null) ? 0 : weekView.hashCode());
		result = prime * result
				+ ((weekViewSlot == null) ? 0 : weekViewSlot.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CalendarSettings other = (CalendarSettings) obj;
		if (calendarLocalization == null) {
			if (other.calendarLocalization != null)
				return false;
		} else if (!calendarLocalization.equals(other.calendarLocalization))
			return false;
		if (dayView == null) {
			if (other.dayView != null)
				return false;
		} else if (!dayView.equals(other.dayView))
			return false;
		// Enum fields compare by identity, which also covers null on either side without a
		// separate null check.
		if (dayViewSlot != other.dayViewSlot)
			return false;
		if (defaultView != other.defaultView)
			return false;
		if (monthView == null) {
			if (other.monthView != null)
				return false;
		} else if (!monthView.equals(other.monthView))
			return false;
		if (weekView == null) {
			if (other.weekView != null)
				return false;
		} else if (!weekView.equals(other.weekView))
			return false;
		if (weekViewSlot != other.weekViewSlot)
			return false;
		return true;
	}

}
