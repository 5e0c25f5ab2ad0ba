/*
 * Holds fourteen theme colors, ten numbered entries Color50 to Color900 and four A-prefixed
 * entries ColorA100 to ColorA700, bound to and from XML through JAXB field access. Each slot is a
 * ColorType reference set and read through plain accessors with no checks, so it may be null,
 * including when its element is absent from the XML. hashCode and equals cover all fourteen fields
 * with null-safe handling, keeping the two consistent.
 */
package de.lanritro.x4.server.shared.webapp.theming;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * contains all colors which are used in WebApp theme.
 **/

@XmlType(name = "ColorScheme")
@XmlAccessorType(XmlAccessType.FIELD)
public class ColorScheme {
	/**
	 * The explicit element names are the XML contract: color50 maps to Color50 and colorA100 to
	 * ColorA100, whatever the Java field is called.
	 */
	@XmlElement(name = "Color50")
	private ColorType color50;
	@XmlElement(name = "Color100")
	private ColorType color100;
	@XmlElement(name = "Color200")
	private ColorType color200;
	@XmlElement(name = "Color300")
	private ColorType color300;
	@XmlElement(name = "Color400")
	private ColorType color400;
	@XmlElement(name = "Color500")
	private ColorType color500;
	@XmlElement(name = "Color600")
	private ColorType color600;
	@XmlElement(name = "Color700")
	private ColorType color700;
	@XmlElement(name = "Color800")
	private ColorType color800;
	@XmlElement(name = "Color900")
	private ColorType color900;
	@XmlElement(name = "ColorA100")
	private ColorType colorA100;
	@XmlElement(name = "ColorA200")
	private ColorType colorA200;
	@XmlElement(name = "ColorA400")
	private ColorType colorA400;
	@XmlElement(name = "ColorA700")
	private ColorType colorA700;

	/**
	 * Accessors store and return the reference unchanged; a null argument simply clears the slot.
	 */
	public ColorType getColor50() {
		return color50;
	}

	public void setColor50(ColorType color50) {
		this.color50 = color50;
	}

	public ColorType getColor100() {
		return color100;
	}

	public void setColor100(ColorType color100) {
		this.color100 = color100;
	}

	public ColorType getColor200() {
		return color200;
	}

	public void setColor200(ColorType color200) {
		this.color200 = color200;
	}

	public ColorType getColor300() {
		return color300;
	}

	public void setColor300(ColorType color300) {
		this.color300 = color300;
	}

	public ColorType getColor400() {
		return color400;
	}

	public void setColor400(ColorType color400) {
		this.color400 = color400;
	}

	public ColorType getColor500() {
		return color500;
	}

	public void setColor500(ColorType color500) {
		this.color500 = color500;
	}

	public ColorType getColor600() {
		return color600;
	}

	public void setColor600(ColorType color600) {
		this.color600 = color600;
	}

	public ColorType getColor700() {
		return color700;
	}

	public void setColor700(ColorType color700) {
		this.color700 = color700;
	}

	public ColorType getColor800() {
		return color800;
	}

	public void setColor800(ColorType color800) {
		this.color800 = color800;
	}

	public ColorType getColor900() {
		return color900;
	}

	public void setColor900(ColorType color900) {
		this.color900 = color900;
	}

	public ColorType getColorA100() {
		return colorA100;
	}

	public void setColorA100(ColorType colorA100) {
		this.colorA100 = colorA100;
	}

	public ColorType getColorA200() {
		return colorA200;
	}

	public void setColorA200(ColorType colorA200) {
		this.colorA200 = colorA200;
	}

	public ColorType getColorA400() {
		return colorA400;
	}

	public void setColorA400(ColorType colorA400) {
		this.colorA400 = colorA400;
	}

	public ColorType getColorA700() {
		return colorA700;
	}

	public void setColorA700(ColorType colorA700) {
		this.colorA700 = colorA700;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Fields are folded in name-sorted order, so color100 through color400 come before
		// color50; each step computes 31 * result + fieldHash with null as 0, so two leading nulls
		// turn 1 into 31 and then 961.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((color100 == null) ? 0 : color100.hashCode());
		result = prime * result + ((color200 == null) ? 0 : color200.hashCode());
		result = prime * result + ((color300 == null) ? 0 : color300.hashCode());
		result = prime * result + ((color400 == null) ? 0 : color400.hashCode());
		// color50 sits fifth here, not first as declared; moving it changes every hash value
		// produced.
		result = prime * result + ((color50 == null) ? 0 : color50.hashCode());
		result = prime * result + ((color500 == null) ? 0 : color500.hashCode());
		result = prime * result + ((color600 == null) ? 0 : color600.hashCode());
		result = prime * result + ((color700 == null) ? 0 : color700.hashCode());
		result = prime * result + ((color800 == null) ? 0 : color800.hashCode());
		result = prime * result + ((color900 == null) ? 0 : color900.hashCode());
		result = prime * result + ((colorA100 == null) ? 0 : colorA100.hashCode());
		result = prime * result + ((colorA200 == null) ? 0 : colorA200.hashCode());
		result = prime * result + ((colorA400 == null) ? 0 : colorA400.hashCode());
		result = prime * result + ((colorA700 == null) ? 0 : colorA700.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Identity short-circuits before any field is examined.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match is required, so subclass instances never equal a ColorScheme and
		// the cast that follows is always valid.
		if (getClass() != obj.getClass())
			return false;
		ColorScheme other = (ColorScheme) obj;
		// Pattern repeated per field: both null is a match, one null is a mismatch, otherwise
		// ColorType.equals decides and the first difference returns false.
		if (color100 == null) {
			if (other.color100 != null)
				return false;
		} else if (!color100.equals(other.color100))
			return false;
		if (color200 == null) {
			if (other.color200 != null)
				return false;
		} else if (!color200.equals(other.color200))
			return false;
		if (color300 == null) {
			if (other.color300 != null)
				return false;
		} else if (!color300.equals(other.color300))
			return false;
		if (color400 == null) {
			if (other.color400 != null)
				return false;
		} else if (!color400.equals(other.color400))
			return false;
		if (color50 == null) {
			if (other.color50 != null)
				return false;
		} else if (!color50.equals(other.color50))
			return false;
		if (color500 == null) {
			if (other.color500 != null)
				return false;
		} else if (!color500.equals(other.color500))
			return false;
		if (color600 == null) {
			if (other.color600 != null)
				return false;
		} else if (!color600.equals(other.color600))
			return false;
		if (color700 == null) {
			if (other.color700 != null)
				return false;
		} else if (!color700.equals(other.color700))
			return false;
		if (color800 == null) {
			if (other.color800 != null)
				return false;
		} else if (!color800.equals(other.color800))
			return false;
		if (color900 == null) {
			if (other.color900 != null)
				return false;
		} else if (!color900.equals(other.color900))
			return false;
		if (colorA100 == null) {
			if (other.colorA100 != null)
				return false;
		} else if (!colorA100.equals(other.colorA100))
			return false;
		if (colorA200 == null) {
			if (other.colorA200 != null)
				return false;
		} else if (!colorA200.equals(other.colorA200))
			return false;
		if (colorA400 == null) {
			if (other.colorA400 != null)
				return false;
		} else if (!colorA400.equals(other.colorA400))
			return false;
		if (colorA700 == null) {
			if (other.colorA700 != null)
				return false;
		} else if (!colorA700.equals(other.colorA700))
			return false;
		// All fourteen fields matched, the same fields hashCode reads, so equal objects share a
		// hash.
		return true;
	}

}
