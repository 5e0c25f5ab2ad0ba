/*
 * Plain class with no JAXB annotations; equals and hashCode use only its runtime class.
 */
package de.lanritro.x4.server.shared.webapp.beans;

/**
 * the error messages of the application bundle
 *
 */
public class ErrorMessages {

	/**
	 * Holds no state, so all instances are equal.
	 */
	@Override
	public int hashCode() {
		return getClass().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj != null && getClass() == obj.getClass();
	}

}
