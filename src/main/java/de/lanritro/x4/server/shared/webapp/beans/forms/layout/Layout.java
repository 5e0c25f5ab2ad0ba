/*
 * Declares the common base of grid, flow and tab layouts, each holding a list of UiElement
 * children. @XmlTransient keeps this class out of the XML type mapping, while @XmlSeeAlso
 * registers the three subclasses with any JAXB context built from it.
 */
package de.lanritro.x4.server.shared.webapp.beans.forms.layout;

import de.lanritro.x4.server.shared.webapp.beans.forms.UiElement;
import de.lanritro.x4.server.shared.webapp.beans.forms.layout.flow.FlowLayout;
import de.lanritro.x4.server.shared.webapp.beans.forms.layout.grid.GridLayout;
import de.lanritro.x4.server.shared.webapp.beans.forms.layout.tab.TabLayout;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlTransient;

@XmlSeeAlso({ GridLayout.class, FlowLayout.class, TabLayout.class })
@XmlTransient
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class Layout extends PaddingAndMarginElement {
  public abstract List<UiElement> getContent();

  public abstract void setContent(List<UiElement> content);


}
