/*
 * JAXB type that holds a theme colour in one string attribute. Equality and hashing use only that
 * string, so two colours match exactly when their texts match.
 */
package de.lanritro.x4.server.shared.webapp.theming;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A colour of a theme, kept as written, e.g. #3f51b5.
 */
@XmlType(name = "ColorType")
@XmlAccessorType(XmlAccessType.FIELD)
public class ColorType {
	/**
	 * No parsing or normalising happens here, so #FFF and #ffffff count as different colours.
	 */
	@XmlAttribute
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public int hashCode() {
		// Objects.hashCode gives 0 for null, which stays consistent with equals treating two null
		// values as equal.
		return Objects.hashCode(value);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so an instance of a subclass never equals a ColorType.
		if (getClass() != obj.getClass())
			return false;
		ColorType other = (ColorType) obj;
		// Null equals only null; otherwise the strings are compared case-sensitively.
		return Objects.equals(value, other.value);
	}

}
