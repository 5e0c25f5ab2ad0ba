/*
 * Abstract, XML-transient base: JAXB maps the subclasses' fields but emits no schema type for this
 * class.
 */
package de.lanritro.x4.server.shared.webapp.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;

/**
 * base class of the components of a web app
 *
 */
@XmlTransient
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class Component {

	/**
	 * Holds no state of its own, so components of the same class are equal here.
	 */
	@Override
	public int hashCode() {
		return getClass().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// Compares classes exactly, so components of different subclasses never compare equal.
		return obj != null && getClass() == obj.getClass();
	}

}
