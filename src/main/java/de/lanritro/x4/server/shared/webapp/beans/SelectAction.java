/*
 * Describes, as a JAXB-mapped bean, an action that always requires a selection and may carry an
 * external link, a link target and an auto-select switch. Fields are mapped directly to XML
 * attributes. The three selection-needed accessors are pinned, so no XML input or setter call can
 * turn the requirement off. Equality and hashing extend the VisibleAction versions with the three
 * fields declared here.
 */
package de.lanritro.x4.server.shared.webapp.beans;

import de.lanritro.x4.server.shared.webapp.Binding;
import de.lanritro.x4.server.shared.webapp.Translatable;
import de.lanritro.x4.server.shared.webapp.WithDefaultBoolean;
import de.lanritro.x4.server.shared.webapp.WithDefaultEnum;
import de.lanritro.x4.server.shared.webapp.WithDefaultString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SelectAction")
public class SelectAction extends VisibleAction {
  /**
   * Shared with ListControl, which uses it as the XML element name of its select action.
   */
  public static final String NAME = "SelectAction";

  @Translatable
  @Binding
  @XmlAttribute
  private String externalLink;

  @XmlAttribute
  @WithDefaultBoolean(false)
  private Boolean disableAutoSelect;

  @XmlAttribute
  @WithDefaultEnum(type = ExternalLinkTarget.class, value = "blank")
  private ExternalLinkTarget externalLinkTarget;

  /**
   * Only delegates to VisibleAction, and carries the default-string annotation for this action
   * type.
   */
  @WithDefaultString("Ausw\u00e4hlen")
  @Override
  public String getDisplayName() {
    return super.getDisplayName();
  }

  /**
   * Fixed to true whatever was set: after setSelectionNeeded(false) this and getSelectionNeeded
   * still return true.
   */
  @Override
  public Boolean isSelectionNeeded() {
    return true;
  }

  @Override
  public Boolean getSelectionNeeded() {
    return true;
  }

  @Override
  public void setSelectionNeeded(Boolean selectionNeeded) {
    // Das Property wird für diesen Action Type ignoriert, es ist immer true
  }

  public String getExternalLink() {
    return externalLink;
  }

  public void setExternalLink(String externalLink) {
    this.externalLink = externalLink;
  }

  public ExternalLinkTarget getExternalLinkTarget() {
    return externalLinkTarget;
  }

  public void setExternalLinkTarget(ExternalLinkTarget externalLinkTarget) {
    this.externalLinkTarget = externalLinkTarget;
  }


  public Boolean getDisableAutoSelect() {
    return disableAutoSelect;
  }

  public void setDisableAutoSelect(Boolean disableAutoSelect) {
    this.disableAutoSelect = disableAutoSelect;
  }

  @Override
  public int hashCode() {
    // Starts from VisibleAction's hash and folds in each field with multiplier 31, a null field
    // adding 0, matching the fields compared in equals.
    final int prime = 31;
    int result = super.hashCode();
    result = prime * result + ((disableAutoSelect == null) ? 0 : disableAutoSelect.hashCode());
    result = prime * result + ((externalLink == null) ? 0 : externalLink.hashCode());
    result = prime * result + ((externalLinkTarget == null) ? 0 : externalLinkTarget.hashCode());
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
    // Exact class match, so a subclass instance never equals a plain SelectAction, even with the
    // same field values.
    if (getClass() != obj.getClass()) {
      return false;
    }
    SelectAction other = (SelectAction) obj;
    if (disableAutoSelect == null) {
      if (other.disableAutoSelect != null) {
        return false;
      }
    } else if (!disableAutoSelect.equals(other.disableAutoSelect)) {
      return false;
    }
    if (externalLink == null) {
      if (other.externalLink != null) {
        return false;
      }
    } else if (!externalLink.equals(other.externalLink)) {
      return false;
    }
    // Compared by reference rather than by equals, unlike the two fields above.
    if (externalLinkTarget != other.externalLinkTarget) {
      return false;
    }
    return true;
  }

}
