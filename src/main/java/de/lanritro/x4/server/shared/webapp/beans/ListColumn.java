/*
 * Abstract base for list columns, holding an optional mobile position attribute. XmlSeeAlso makes
 * JAXB aware of the value and image column subclasses even where only this base type is
 * referenced.
 */
package de.lanritro.x4.server.shared.webapp.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * base class for a list column
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({ ListValueColumn.class, ListImageColumn.class })
public abstract class ListColumn {

	@XmlAttribute
	private MobileListPosition mobilePosition;

	public MobileListPosition getMobilePosition() {
		return mobilePosition;
	}

	public void setMobilePosition(MobileListPosition mobilePosition) {
		this.mobilePosition = mobilePosition;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((mobilePosition == null) ? 0 : mobilePosition.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Classes must match exactly, so a value column never equals an image column, even when
		// both have the same position.
		if (getClass() != obj.getClass())
			return false;
		ListColumn other = (ListColumn) obj;
		if (mobilePosition != other.mobilePosition)
			return false;
		return true;
	}

}
