/*
 * JAXB type with no fields, so equality and hashing depend only on the runtime class.
 */
package de.lanritro.x4.server.shared.webapp.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * localized texts of a calendar
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class CalendarLocalization {

	/**
	 * Holds no state, so all instances are equal.
	 */
	@Override
	public int hashCode() {
		return getClass().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// The classes must match exactly, so an instance of a subclass is never equal to an
		// instance of this class.
		return obj != null && getClass() == obj.getClass();
	}

}
