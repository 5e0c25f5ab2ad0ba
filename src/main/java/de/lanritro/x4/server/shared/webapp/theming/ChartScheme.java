/*
 * Holds fifteen chart color settings, twelve numbered colors plus three gauge-axis colors, bound
 * to and from XML through JAXB field access. Each value is a ColorType reference that the plain
 * getters and setters store and return with no checks, so any slot may be null, and an element
 * missing from the XML also leaves its field null. hashCode and equals both walk all fifteen
 * fields and treat null as a value of its own, so two schemes match only when every slot matches.
 */
package de.lanritro.x4.server.shared.webapp.theming;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The name given here becomes the XML schema type name for this class, independent of where the
 * type is used as an element.
 */
@XmlType(name = "ChartScheme")
@XmlAccessorType(XmlAccessType.FIELD)
public class ChartScheme {
	@XmlElement(name = "Color01")
	private ColorType color01;
	@XmlElement(name = "Color02")
	private ColorType color02;
	@XmlElement(name = "Color03")
	private ColorType color03;
	@XmlElement(name = "Color04")
	private ColorType color04;
	@XmlElement(name = "Color05")
	private ColorType color05;
	@XmlElement(name = "Color06")
	private ColorType color06;
	@XmlElement(name = "Color07")
	private ColorType color07;
	@XmlElement(name = "Color08")
	private ColorType color08;
	@XmlElement(name = "Color09")
	private ColorType color09;
	@XmlElement(name = "Color10")
	private ColorType color10;
	@XmlElement(name = "Color11")
	private ColorType color11;
	@XmlElement(name = "Color12")
	private ColorType color12;
	@XmlElement(name = "ColorGaugeAxisMin")
	private ColorType colorGaugeAxisMin;
	@XmlElement(name = "ColorGaugeAxisMiddle")
	private ColorType colorGaugeAxisMiddle;
	@XmlElement(name = "ColorGaugeAxisMax")
	private ColorType colorGaugeAxisMax;

	/**
	 * Getters return the stored reference as is and setters overwrite it without validation, so
	 * null can be set and read back.
	 */
	public ColorType getColor01() {
		return color01;
	}

	public void setColor01(ColorType color01) {
		this.color01 = color01;
	}

	public ColorType getColor02() {
		return color02;
	}

	public void setColor02(ColorType color02) {
		this.color02 = color02;
	}

	public ColorType getColor03() {
		return color03;
	}

	public void setColor03(ColorType color03) {
		this.color03 = color03;
	}

	public ColorType getColor04() {
		return color04;
	}

	public void setColor04(ColorType color04) {
		this.color04 = color04;
	}

	public ColorType getColor05() {
		return color05;
	}

	public void setColor05(ColorType color05) {
		this.color05 = color05;
	}

	public ColorType getColor06() {
		return color06;
	}

	public void setColor06(ColorType color06) {
		this.color06 = color06;
	}

	public ColorType getColor07() {
		return color07;
	}

	public void setColor07(ColorType color07) {
		this.color07 = color07;
	}

	public ColorType getColor08() {
		return color08;
	}

	public void setColor08(ColorType color08) {
		this.color08 = color08;
	}

	public ColorType getColor09() {
		return color09;
	}

	public void setColor09(ColorType color09) {
		this.color09 = color09;
	}

	public ColorType getColor10() {
		return color10;
	}

	public void setColor10(ColorType color10) {
		this.color10 = color10;
	}

	public ColorType getColor11() {
		return color11;
	}

	public void setColor11(ColorType color11) {
		this.color11 = color11;
	}

	public ColorType getColor12() {
		return color12;
	}

	public void setColor12(ColorType color12) {
		this.color12 = color12;
	}

	public ColorType getColorGaugeAxisMin() {
		return colorGaugeAxisMin;
	}

	public void setColorGaugeAxisMin(ColorType colorGaugeAxisMin) {
		this.colorGaugeAxisMin = colorGaugeAxisMin;
	}

	public ColorType getColorGaugeAxisMiddle() {
		return colorGaugeAxisMiddle;
	}

	public void setColorGaugeAxisMiddle(ColorType colorGaugeAxisMiddle) {
		this.colorGaugeAxisMiddle = colorGaugeAxisMiddle;
	}

	public ColorType getColorGaugeAxisMax() {
		return colorGaugeAxisMax;
	}

	public void setColorGaugeAxisMax(ColorType colorGaugeAxisMax) {
		this.colorGaugeAxisMax = colorGaugeAxisMax;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// result starts at 1 and each field folds in as 31 * result + fieldHash, with null
		// counting as 0; if the first two fields are null, 1 becomes 31 and then 961. Int
		// multiplication wraps around silently once the value overflows.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((color01 == null) ? 0 : color01.hashCode());
		result = prime * result + ((color02 == null) ? 0 : color02.hashCode());
		result = prime * result + ((color03 == null) ? 0 : color03.hashCode());
		result = prime * result + ((color04 == null) ? 0 : color04.hashCode());
		result = prime * result + ((color05 == null) ? 0 : color05.hashCode());
		result = prime * result + ((color06 == null) ? 0 : color06.hashCode());
		result = prime * result + ((color07 == null) ? 0 : color07.hashCode());
		result = prime * result + ((color08 == null) ? 0 : color08.hashCode());
		result = prime * result + ((color09 == null) ? 0 : color09.hashCode());
		result = prime * result + ((color10 == null) ? 0 : color10.hashCode());
		result = prime * result + ((color11 == null) ? 0 : color11.hashCode());
		result = prime * result + ((color12 == null) ? 0 : color12.hashCode());
		// The gauge fields are folded in the order Max, Middle, Min, the reverse of their
		// declaration; since each step multiplies by 31, changing this order changes every
		// resulting hash.
		result = prime * result + ((colorGaugeAxisMax == null) ? 0 : colorGaugeAxisMax.hashCode());
		result = prime * result + ((colorGaugeAxisMiddle == null) ? 0 : colorGaugeAxisMiddle.hashCode());
		result = prime * result + ((colorGaugeAxisMin == null) ? 0 : colorGaugeAxisMin.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// The same instance is equal at once, skipping the fifteen field comparisons.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass rather than using instanceof means an instance of any subclass is
		// never equal to a plain ChartScheme, and the cast below cannot fail.
		if (getClass() != obj.getClass())
			return false;
		ChartScheme other = (ChartScheme) obj;
		// Each field is compared null-safely: two nulls count as equal, null against non-null
		// differs, and otherwise ColorType.equals decides; the first mismatch returns false
		// without checking the rest.
		if (color01 == null) {
			if (other.color01 != null)
				return false;
		} else if (!color01.equals(other.color01))
			return false;
		if (color02 == null) {
			if (other.color02 != null)
				return false;
		} else if (!color02.equals(other.color02))
			return false;
		if (color03 == null) {
			if (other.color03 != null)
				return false;
		} else if (!color03.equals(other.color03))
			return false;
		if (color04 == null) {
			if (other.color04 != null)
				return false;
		} else if (!color04.equals(other.color04))
			return false;
		if (color05 == null) {
			if (other.color05 != null)
				return false;
		} else if (!color05.equals(other.color05))
			return false;
		if (color06 == null) {
			if (other.color06 != null)
				return false;
		} else if (!color06.equals(other.color06))
			return false;
		if (color07 == null) {
			if (other.color07 != null)
				return false;
		} else if (!color07.equals(other.color07))
			return false;
		if (color08 == null) {
			if (other.color08 != null)
				return false;
		} else if (!color08.equals(other.color08))
			return false;
		if (color09 == null) {
			if (other.color09 != null)
				return false;
		} else if (!color09.equals(other.color09))
			return false;
		if (color10 == null) {
			if (other.color10 != null)
				return false;
		} else if (!color10.equals(other.color10))
			return false;
		if (color11 == null) {
			if (other.color11 != null)
				return false;
		} else if (!color11.equals(other.color11))
			return false;
		if (color12 == null) {
			if (other.color12 != null)
				return false;
		} else if (!color12.equals(other.color12))
			return false;
		// The gauge fields are checked in the same Max, Middle, Min order as in hashCode; order
		// here only affects which mismatch is found first, not the result.
		if (colorGaugeAxisMax == null) {
			if (other.colorGaugeAxisMax != null)
				return false;
		} else if (!colorGaugeAxisMax.equals(other.colorGaugeAxisMax))
			return false;
		if (colorGaugeAxisMiddle == null) {
			if (other.colorGaugeAxisMiddle != null)
				return false;
		} else if (!colorGaugeAxisMiddle.equals(other.colorGaugeAxisMiddle))
			return false;
		if (colorGaugeAxisMin == null) {
			if (other.colorGaugeAxisMin != null)
				return false;
		} else if (!colorGaugeAxisMin.equals(other.colorGaugeAxisMin))
			return false;
		// Reached only when all fifteen fields matched, the same set hashCode uses, so equal
		// schemes always produce equal hashes.
		return true;
	}

}
