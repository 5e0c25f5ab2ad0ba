/*
 * Describes, as a JAXB-mapped chart definition, a bar chart with an optional axis element, a
 * stacked flag written as an XML attribute, and a list of BarData elements. Equality and hashing
 * extend ChartDefinition's with these three fields.
 */
package de.lanritro.x4.server.shared.webapp.beans.forms.charts;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Anzeigetyp Balkendiagramm.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Bar")
public class Bar extends ChartDefinition {

  @XmlElement(name = "Axis")
  private BarAxis axis;

  /**
   * Defaults to false, so a Bar read from XML without the attribute is not stacked.
   * setStacked(null) still stores null.
   */
  @XmlAttribute
  private Boolean stacked = false;

  /**
   * Starts as an empty list, so getBars can be appended to directly. setBars stores the given
   * reference itself, so the caller's list is shared and may be null.
   */
  @XmlElement(name = "BarData")
  private List<BarData> bars = new ArrayList<>();

  public List<BarData> getBars() {
    return bars;
  }

  public void setBars(List<BarData> bars) {
    this.bars = bars;
  }

  public Boolean getStacked() {
    return stacked;
  }

  public void setStacked(Boolean stacked) {
    this.stacked = stacked;
  }

  public BarAxis getAxis() {
    return axis;
  }

  public void setAxis(BarAxis axis) {
    this.axis = axis;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = super.hashCode();
    result = prime * result + ((axis == null) ? 0 : axis.hashCode());
    result = prime * result + ((bars == null) ? 0 : bars.hashCode());
    result = prime * result + ((stacked == null) ? 0 : stacked.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!super.equals(obj)) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    Bar other = (Bar) obj;
    if (axis == null) {
      if (other.axis != null) {
        return false;
      }
    } else if (!axis.equals(other.axis)) {
      return false;
    }
    // A null list equals only another null list, so an empty list and null are unequal.
    if (bars == null) {
      if (other.bars != null) {
        return false;
      }
    } else if (!bars.equals(other.bars)) {
      return false;
    }
    if (stacked == null) {
      if (other.stacked != null) {
        return false;
      }
    } else if (!stacked.equals(other.stacked)) {
      return false;
    }
    return true;
  }

}
