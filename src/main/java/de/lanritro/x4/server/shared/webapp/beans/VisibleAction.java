/*
 * Abstract, XML-transient base that carries two optional attributes for its subclasses. Equality
 * and hashing use both attributes, so actions compare by value.
 */
package de.lanritro.x4.server.shared.webapp.beans;

import de.lanritro.x4.server.shared.webapp.Translatable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * base class of an action shown to the user as a button
 *
 */
@XmlTransient
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class VisibleAction {

	/**
	 * Null when the attribute is absent.
	 */
	@XmlAttribute
	@Translatable
	private String displayName;

	/**
	 * Boxed, so an absent attribute stays null and is distinct from an explicit false.
	 */
	@XmlAttribute
	private Boolean selectionNeeded;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Returns the same nullable value as getSelectionNeeded. By JavaBeans rules an is-getter
	 * counts only for a primitive boolean, so bean introspection sees this property through the
	 * get form.
	 */
	public Boolean isSelectionNeeded() {
		return selectionNeeded;
	}

	public Boolean getSelectionNeeded() {
		return selectionNeeded;
	}

	public void setSelectionNeeded(Boolean selectionNeeded) {
		this.selectionNeeded = selectionNeeded;
	}

	/**
	 * A null field adds 0. For example, with both fields null the result is 1, then 31*1+0=31,
	 * then 31*31+0=961.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((displayName == null) ? 0 : displayName.hashCode());
		result = prime * result + ((selectionNeeded == null) ? 0 : selectionNeeded.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The classes must match exactly, so actions of different subclasses are never equal, even
		// with the same field values.
		if (getClass() != obj.getClass())
			return false;
		VisibleAction other = (VisibleAction) obj;
		if (displayName == null) {
			if (other.displayName != null)
				return false;
		} else if (!displayName.equals(other.displayName))
			return false;
		// A null value equals only null; otherwise Boolean.equals compares the two values.
		if (selectionNeeded == null) {
			if (other.selectionNeeded != null)
				return false;
		} else if (!selectionNeeded.equals(other.selectionNeeded))
			return false;
		return true;
	}

}
