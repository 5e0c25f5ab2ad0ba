/*
 * Defines a JAXB-mapped flow layout holding a mixed list of child elements, plus a direction and
 * optional per-device column counts. Each child is written as an XML element named after its
 * runtime class. Because nested layouts are among the allowed children, FlowLayout, GridLayout and
 * TabLayout can nest to any depth. setContent refills the content list in place instead of
 * replacing it, so references returned by getContent stay live. Equality and hashing extend
 * Layout's with all six fields.
 */
package de.lanritro.x4.server.shared.webapp.beans.forms.layout.flow;

import de.lanritro.x4.server.shared.webapp.beans.forms.CardControl;
import de.lanritro.x4.server.shared.webapp.beans.forms.Checkbox;
import de.lanritro.x4.server.shared.webapp.beans.forms.ComboBox;
import de.lanritro.x4.server.shared.webapp.beans.forms.FileLink;
import de.lanritro.x4.server.shared.webapp.beans.forms.FileUpload;
import de.lanritro.x4.server.shared.webapp.beans.forms.Header;
import de.lanritro.x4.server.shared.webapp.beans.forms.Image;
import de.lanritro.x4.server.shared.webapp.beans.forms.Label;
import de.lanritro.x4.server.shared.webapp.beans.forms.ListControl;
import de.lanritro.x4.server.shared.webapp.beans.forms.RadioButton;
import de.lanritro.x4.server.shared.webapp.beans.forms.TextBox;
import de.lanritro.x4.server.shared.webapp.beans.forms.UiElement;
import de.lanritro.x4.server.shared.webapp.beans.forms.charts.Chart;
import de.lanritro.x4.server.shared.webapp.beans.forms.layout.Layout;
import de.lanritro.x4.server.shared.webapp.beans.forms.layout.grid.GridLayout;
import de.lanritro.x4.server.shared.webapp.beans.forms.layout.tab.TabLayout;
import de.lanritro.x4.server.shared.webapp.beans.forms.map.MapControl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * Ein Flow-Layout Element. Kann eigene Childs enthalten.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowLayout")
public class FlowLayout extends Layout {
  /**
   * Also used by ListControl and by the content mapping below as the element name for this class.
   */
  public static final String NAME = "FlowLayout";

  /**
   * Null when the attribute is absent, and compared by reference in equals.
   */
  @XmlAttribute
  private FlowDirection direction;

  /**
   * A Boolean wrapper, so absent, false and true are three distinct states for equals and
   * hashCode.
   */
  @XmlAttribute
  private Boolean useColumns;

  @XmlAttribute
  private Integer columns; // Wenn useColumns auf true gesetzt, gibt das die Anzahl an Spalten für Desktops an.

  @XmlAttribute
  private Integer columnsTablet; // Angabe die auf Tablets benutzt wird.

  @XmlAttribute
  private Integer columnsMobile; // Angabe die auf Smartphones benutzt wird.

  public FlowDirection getDirection() {
    return direction;
  }

  public void setDirection(FlowDirection direction) {
    this.direction = direction;
  }

  /**
   * Each entry maps one concrete UiElement class to an element name. When writing, JAXB chooses
   * the name from the child's runtime class; when reading, the name decides which class is
   * created, and document order is kept.
   */
  @XmlElements({
          @XmlElement(type = FlowLayout.class, name = FlowLayout.NAME),
          @XmlElement(type = GridLayout.class, name = "GridLayout"),
          @XmlElement(type = TabLayout.class, name = "TabLayout"),
          @XmlElement(type = CardControl.class, name = "Card"),
          @XmlElement(type = Chart.class, name = "Chart"),
          @XmlElement(type = Checkbox.class, name = "Checkbox"),
          @XmlElement(type = ComboBox.class, name = "ComboBox"),
          @XmlElement(type = FileLink.class, name = "FileLink"),
          @XmlElement(type = FileUpload.class, name = "FileUpload"),
          @XmlElement(type = RadioButton.class, name = "RadioButton"),
          @XmlElement(type = Header.class, name = "Header"),
          @XmlElement(type = Label.class, name = "Label"),
          @XmlElement(type = TextBox.class, name = "TextBox"),
          @XmlElement(type = Image.class, name = "Image"),
          @XmlElement(type = ListControl.class, name = ListControl.NAME),
          @XmlElement(type = MapControl.class, name = "Map")
  })
  List<UiElement> content = new ArrayList<>();

  /**
   * Returns the live list, not a copy, so changes made by the caller show up in this layout and in
   * equals and hashCode.
   */
  @Override
  public List<UiElement> getContent() {
    return content;
  }

  /**
   * Copies the given elements into the existing list instead of storing the argument, so later
   * adds or removals on the argument do not affect this layout. The argument must be non-null:
   * addAll throws NullPointerException on null after clear has already run.
   */
  @Override
  public void setContent(List<UiElement> content) {
    this.content.clear();
    this.content.addAll(content);
  }

  public Integer getColumns() {
    return columns;
  }

  public void setColumns(Integer columns) {
    this.columns = columns;
  }

  public Integer getColumnsTablet() {
    return columnsTablet;
  }

  public void setColumnsTablet(Integer columnsTablet) {
    this.columnsTablet = columnsTablet;
  }

  public Integer getColumnsMobile() {
    return columnsMobile;
  }

  public void setColumnsMobile(Integer columnsMobile) {
    this.columnsMobile = columnsMobile;
  }

  public Boolean getUseColumns() {
    return useColumns;
  }

  public void setUseColumns(Boolean useColumns) {
    this.useColumns = useColumns;
  }

  @Override
  public int hashCode() {
    // Folds Layout's hash with each field in a fixed order using multiplier 31. A null field adds
    // 0, and the content list adds its element-by-element hash.
    final int prime = 31;
    int result = super.hashCode();
    result = prime * result + ((columns == null) ? 0 : columns.hashCode());
    result = prime * result + ((columnsMobile == null) ? 0 : columnsMobile.hashCode());
    result = prime * result + ((columnsTablet == null) ? 0 : columnsTablet.hashCode());
    result = prime * result + ((content == null) ? 0 : content.hashCode());
    result = prime * result + ((direction == null) ? 0 : direction.hashCode());
    result = prime * result + ((useColumns == null) ? 0 : useColumns.hashCode());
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
    // Exact class match, so a subclass instance never equals a FlowLayout.
    if (getClass() != obj.getClass()) {
      return false;
    }
    FlowLayout other = (FlowLayout) obj;
    if (columns == null) {
      if (other.columns != null) {
        return false;
      }
    } else if (!columns.equals(other.columns)) {
      return false;
    }
    if (columnsMobile == null) {
      if (other.columnsMobile != null) {
        return false;
      }
    } else if (!columnsMobile.equals(other.columnsMobile)) {
      return false;
    }
    if (columnsTablet == null) {
      if (other.columnsTablet != null) {
        return false;
      }
    } else if (!columnsTablet.equals(other.columnsTablet)) {
      return false;
    }
    // Lists are equal only with the same elements in the same order, so reordering children makes
    // two layouts unequal.
    if (content == null) {
      if (other.content != null) {
        return false;
      }
    } else if (!content.equals(other.content)) {
      return false;
    }
    // direction is compared by reference; the remaining fields use equals, with null matching only
    // null.
    if (direction != other.direction) {
      return false;
    }
    if (useColumns == null) {
      if (other.useColumns != null) {
        return false;
      }
    } else if (!useColumns.equals(other.useColumns)) {
      return false;
    }
    return true;
  }

}
