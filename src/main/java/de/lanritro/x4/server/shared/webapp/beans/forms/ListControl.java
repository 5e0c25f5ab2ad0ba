/*
 * Defines a JAXB-mapped list view bound to a list-valued property. objectList names the list,
 * listItemTemplate gives the layout used for each card, and an optional SelectAction supplies the
 * selection behaviour exposed through Selectable. The XML type name is ListView, not the class
 * name, and FlowLayout reuses NAME when it embeds this control in its content. The select action
 * and the template both carry @RelativeBinding naming objectList as their reference field.
 * Equality and hashing extend FontElement's with all six fields.
 */
package de.lanritro.x4.server.shared.webapp.beans.forms;

import de.lanritro.x4.server.shared.webapp.Binding;
import de.lanritro.x4.server.shared.webapp.RelativeBinding;
import de.lanritro.x4.server.shared.webapp.beans.PropertyType;
import de.lanritro.x4.server.shared.webapp.beans.SelectAction;
import de.lanritro.x4.server.shared.webapp.beans.forms.layout.Layout;
import de.lanritro.x4.server.shared.webapp.beans.forms.layout.Unit;
import de.lanritro.x4.server.shared.webapp.beans.forms.layout.flow.FlowLayout;
import de.lanritro.x4.server.shared.webapp.beans.forms.layout.grid.GridLayout;
import de.lanritro.x4.server.shared.webapp.beans.forms.layout.tab.TabLayout;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * Eine einfache flache Liste mit list-items. Sie wird auf ein Objekt-Property gebunden und implementiert Selectable.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListView")
public class ListControl extends FontElement implements Selectable {
  /**
   * Used by FlowLayout as the element name under which this control appears inside its content.
   */
  public static final String NAME = "ListView";

  /**
   * Das Objekt in dem eine Liste liegt, die mit dieser List erzeugt werden soll
   */
  @XmlAttribute(required = true)
  @Binding(allowedTypes = PropertyType.List, allowConstants = false)
  private String objectList;

  /**
   * Maximale Kartenlänge
   */
  @XmlAttribute(required = false)
  private Integer maxLength;

  /**
   * Set independently of elementWidth below, so either may be present without the other.
   */
  @XmlAttribute(required = false)
  private Unit elementWidthUnits;

  @XmlAttribute(required = false)
  private Integer elementWidth;

  /**
   * Serialized as a child element named by SelectAction.NAME rather than as an attribute, and null
   * when the XML has no such element.
   */
  @XmlElement(name = SelectAction.NAME)
  @RelativeBinding(relativeTo = "objectList")
  private SelectAction selectAction;

  /**
   * Das Template, das innerhalb der Liste benutzt wird, um die verschiedenen Karten darzustellen
   */
  @XmlElements({
          // When writing, JAXB picks the element name from the template's runtime class; when
          // reading, it picks the class from the element name. So only these three layout types
          // can appear here.
          @XmlElement(name = "GridLayout", type = GridLayout.class,required = true),
          @XmlElement(name = FlowLayout.NAME, type = FlowLayout.class,required = true),
          @XmlElement(name = "TabLayout", type = TabLayout.class,required = true)
  })
  @RelativeBinding(relativeTo = "objectList")
  private Layout listItemTemplate;

  public String getObjectList() {
    return objectList;
  }

  public void setObjectList(String objectList) {
    this.objectList = objectList;
  }

  public Integer getMaxLength() {
    return maxLength;
  }

  public void setMaxLength(Integer maxLength) {
    this.maxLength = maxLength;
  }

  public Layout getListItemTemplate() {
    return listItemTemplate;
  }

  public void setListItemTemplate(Layout listItemTemplate) {
    this.listItemTemplate = listItemTemplate;
  }

  public Unit getElementWidthUnits() {
    return elementWidthUnits;
  }

  public void setElementWidthUnits(Unit elementWidthUnits) {
    this.elementWidthUnits = elementWidthUnits;
  }

  public Integer getElementWidth() {
    return elementWidth;
  }

  public void setElementWidth(Integer elementWidth) {
    this.elementWidth = elementWidth;
  }

  /**
   * Implements Selectable by returning the stored action, which is null when none was configured.
   */
  @Override
  public SelectAction getSelectAction() {
    return selectAction;
  }

  public void setSelectAction(SelectAction selectAction) {
    this.selectAction = selectAction;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    // Combines FontElement's hash with the six fields in a fixed order using multiplier 31; a null
    // field adds 0.
    int result = super.hashCode();
    result = prime * result + ((elementWidth == null) ? 0 : elementWidth.hashCode());
    result = prime * result + ((elementWidthUnits == null) ? 0 : elementWidthUnits.hashCode());
    result = prime * result + ((listItemTemplate == null) ? 0 : listItemTemplate.hashCode());
    result = prime * result + ((maxLength == null) ? 0 : maxLength.hashCode());
    result = prime * result + ((objectList == null) ? 0 : objectList.hashCode());
    result = prime * result + ((selectAction == null) ? 0 : selectAction.hashCode());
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
    // Exact class match, so a ListControl subclass is never equal to a ListControl.
    if (getClass() != obj.getClass()) {
      return false;
    }
    ListControl other = (ListControl) obj;
    if (elementWidth == null) {
      if (other.elementWidth != null) {
        return false;
      }
    } else if (!elementWidth.equals(other.elementWidth)) {
      return false;
    }
    // The unit is compared by reference; every other field uses equals, with null matching only
    // null.
    if (elementWidthUnits != other.elementWidthUnits) {
      return false;
    }
    if (listItemTemplate == null) {
      if (other.listItemTemplate != null) {
        return false;
      }
    } else if (!listItemTemplate.equals(other.listItemTemplate)) {
      return false;
    }
    if (maxLength == null) {
      if (other.maxLength != null) {
        return false;
      }
    } else if (!maxLength.equals(other.maxLength)) {
      return false;
    }
    if (objectList == null) {
      if (other.objectList != null) {
        return false;
      }
    } else if (!objectList.equals(other.objectList)) {
      return false;
    }
    if (selectAction == null) {
      if (other.selectAction != null) {
        return false;
      }
    } else if (!selectAction.equals(other.selectAction)) {
      return false;
    }
    return true;
  }

}
