/*
 * Describes a detail form as a Component whose content is one root layout: a grid, flow or tab
 * layout, chosen by the XML element name. As a root element it can head its own XML document, and
 * GenerateXsd names the schema file and the stylesheets tied to it. equals and hashCode extend the
 * inherited versions with the layout.
 */
package de.lanritro.x4.server.shared.webapp.beans;

import de.lanritro.x4.server.shared.webapp.beans.forms.layout.Layout;
import de.lanritro.x4.server.shared.webapp.beans.forms.layout.flow.FlowLayout;
import de.lanritro.x4.server.shared.webapp.beans.forms.layout.grid.GridLayout;
import de.lanritro.x4.server.shared.webapp.beans.forms.layout.tab.TabLayout;
import de.lanritro.x4.server.shared.xml.schema.GenerateXsd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * component to represent an object unit with a form of all relevant fields of the object
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = DetailComponent.NAME)
@GenerateXsd(name = "detail.xsd", xslt = {
        "xsd-processing/webappAddColorTypes.xsl",
        "xsd-processing/webappAddFontTypes.xsl",
        "xsd-processing/webappAddMaterialIcons.xsl",
        "xsd-processing/expandWebAppSchemaForContentAssist.xsl",
        "xsd-processing/webappAddRestrictionOnEmptyAttributes.xsl",
        "xsd-processing/createDetailSchema.xsl" })
public class DetailComponent extends Component {

    public static final String NAME = "DetailComponent";

    // One of the three elements is expected; the required flag is set on each choice.
    @XmlElements({ @XmlElement(name = "GridLayout", type = GridLayout.class, required = true),
            @XmlElement(name = "FlowLayout", type = FlowLayout.class, required = true),
            @XmlElement(name = "TabLayout", type = TabLayout.class, required = true) })
    private Layout rootLayout;

    public Layout getRootLayout() {
        return rootLayout;
    }

    public void setRootLayout(Layout rootLayout) {
        this.rootLayout = rootLayout;
    }

    // Starts from the superclass hash so the inherited fields count, then mixes in the layout,
    // counting null as 0.
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result
                + ((rootLayout == null) ? 0 : rootLayout.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The superclass comparison runs first; the class check that follows keeps a
        // DetailComponent from equaling another Component subclass whose inherited fields match.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        DetailComponent other = (DetailComponent) obj;
        if (rootLayout == null) {
            if (other.rootLayout != null)
                return false;
        } else if (!rootLayout.equals(other.rootLayout))
            return false;
        return true;
    }

}
