/*
 * Holds eleven FontBundle references, a main font plus ten numbered fonts, bound to and from XML
 * through JAXB field access. The accessors store and return references with no validation, so any
 * slot may be null, also when its XML element is missing. hashCode and equals cover all eleven
 * fields null-safely and stay consistent with each other.
 */
package de.lanritro.x4.server.shared.webapp.theming;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fixes the XML schema type name for this class.
 */
@XmlType(name = "Fonts")
@XmlAccessorType(XmlAccessType.FIELD)
public class Fonts {
	/**
	 * The element name MainFont, not the field name, is what appears in the XML; the same holds
	 * for Font01 to Font10 below.
	 */
	@XmlElement(name = "MainFont")
	private FontBundle mainFont;
	@XmlElement(name = "Font01")
	private FontBundle font01;
	@XmlElement(name = "Font02")
	private FontBundle font02;
	@XmlElement(name = "Font03")
	private FontBundle font03;
	@XmlElement(name = "Font04")
	private FontBundle font04;
	@XmlElement(name = "Font05")
	private FontBundle font05;
	@XmlElement(name = "Font06")
	private FontBundle font06;
	@XmlElement(name = "Font07")
	private FontBundle font07;
	@XmlElement(name = "Font08")
	private FontBundle font08;
	@XmlElement(name = "Font09")
	private FontBundle font09;
	@XmlElement(name = "Font10")
	private FontBundle font10;

	/**
	 * Plain accessors: the setter accepts null and the getter hands back whatever reference was
	 * stored.
	 */
	public FontBundle getMainFont() {
		return mainFont;
	}

	public void setMainFont(FontBundle mainFont) {
		this.mainFont = mainFont;
	}

	public FontBundle getFont01() {
		return font01;
	}

	public void setFont01(FontBundle font01) {
		this.font01 = font01;
	}

	public FontBundle getFont02() {
		return font02;
	}

	public void setFont02(FontBundle font02) {
		this.font02 = font02;
	}

	public FontBundle getFont03() {
		return font03;
	}

	public void setFont03(FontBundle font03) {
		this.font03 = font03;
	}

	public FontBundle getFont04() {
		return font04;
	}

	public void setFont04(FontBundle font04) {
		this.font04 = font04;
	}

	public FontBundle getFont05() {
		return font05;
	}

	public void setFont05(FontBundle font05) {
		this.font05 = font05;
	}

	public FontBundle getFont06() {
		return font06;
	}

	public void setFont06(FontBundle font06) {
		this.font06 = font06;
	}

	public FontBundle getFont07() {
		return font07;
	}

	public void setFont07(FontBundle font07) {
		this.font07 = font07;
	}

	public FontBundle getFont08() {
		return font08;
	}

	public void setFont08(FontBundle font08) {
		this.font08 = font08;
	}

	public FontBundle getFont09() {
		return font09;
	}

	public void setFont09(FontBundle font09) {
		this.font09 = font09;
	}

	public FontBundle getFont10() {
		return font10;
	}

	public void setFont10(FontBundle font10) {
		this.font10 = font10;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Each field is folded in as 31 * result + fieldHash, null counting as 0, starting from 1;
		// with font01 and font02 both null the value goes 1, 31, 961.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((font01 == null) ? 0 : font01.hashCode());
		result = prime * result + ((font02 == null) ? 0 : font02.hashCode());
		result = prime * result + ((font03 == null) ? 0 : font03.hashCode());
		result = prime * result + ((font04 == null) ? 0 : font04.hashCode());
		result = prime * result + ((font05 == null) ? 0 : font05.hashCode());
		result = prime * result + ((font06 == null) ? 0 : font06.hashCode());
		result = prime * result + ((font07 == null) ? 0 : font07.hashCode());
		result = prime * result + ((font08 == null) ? 0 : font08.hashCode());
		result = prime * result + ((font09 == null) ? 0 : font09.hashCode());
		result = prime * result + ((font10 == null) ? 0 : font10.hashCode());
		// mainFont is folded in last, though declared first, so reordering these lines changes
		// every hash value.
		result = prime * result + ((mainFont == null) ? 0 : mainFont.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requiring the exact same class keeps subclass instances unequal to a Fonts and makes the
		// cast below always valid.
		if (getClass() != obj.getClass())
			return false;
		Fonts other = (Fonts) obj;
		// Two nulls match, null against non-null does not, otherwise FontBundle.equals decides;
		// the first mismatch ends the check with false.
		if (font01 == null) {
			if (other.font01 != null)
				return false;
		} else if (!font01.equals(other.font01))
			return false;
		if (font02 == null) {
			if (other.font02 != null)
				return false;
		} else if (!font02.equals(other.font02))
			return false;
		if (font03 == null) {
			if (other.font03 != null)
				return false;
		} else if (!font03.equals(other.font03))
			return false;
		if (font04 == null) {
			if (other.font04 != null)
				return false;
		} else if (!font04.equals(other.font04))
			return false;
		if (font05 == null) {
			if (other.font05 != null)
				return false;
		} else if (!font05.equals(other.font05))
			return false;
		if (font06 == null) {
			if (other.font06 != null)
				return false;
		} else if (!font06.equals(other.font06))
			return false;
		if (font07 == null) {
			if (other.font07 != null)
				return false;
		} else if (!font07.equals(other.font07))
			return false;
		if (font08 == null) {
			if (other.font08 != null)
				return false;
		} else if (!font08.equals(other.font08))
			return false;
		if (font09 == null) {
			if (other.font09 != null)
				return false;
		} else if (!font09.equals(other.font09))
			return false;
		if (font10 == null) {
			if (other.font10 != null)
				return false;
		} else if (!font10.equals(other.font10))
			return false;
		if (mainFont == null) {
			if (other.mainFont != null)
				return false;
		} else if (!mainFont.equals(other.mainFont))
			return false;
		// Returned only after all eleven fields matched, the same set hashCode uses.
		return true;
	}

}
