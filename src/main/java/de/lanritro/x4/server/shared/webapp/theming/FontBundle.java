/*
 * JAXB type that holds a theme font as one family-name attribute. Equality and hashing use only
 * that name, so fonts match exactly when the names match.
 */
package de.lanritro.x4.server.shared.webapp.theming;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A font of a theme, named by its font family.
 */
@XmlType(name = "FontBundle")
@XmlAccessorType(XmlAccessType.FIELD)
public class FontBundle {
	/**
	 * Null when the attribute is absent; kept exactly as written.
	 */
	@XmlAttribute
	private String family;

	public String getFamily() {
		return family;
	}

	public void setFamily(String family) {
		this.family = family;
	}

	@Override
	public int hashCode() {
		// Objects.hashCode gives 0 for null, which stays consistent with equals treating two null
		// families as equal.
		return Objects.hashCode(family);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so an instance of a subclass never equals a FontBundle.
		if (getClass() != obj.getClass())
			return false;
		FontBundle other = (FontBundle) obj;
		// Case-sensitive, so Arial and arial count as different fonts.
		return Objects.equals(family, other.family);
	}

}
