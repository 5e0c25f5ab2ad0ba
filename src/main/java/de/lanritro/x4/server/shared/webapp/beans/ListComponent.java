/*
 * Describes a list view as a Component made of a wrapped list of columns, optional row colour
 * bindings, a page size and an optional reload timer. As a root element it can head its own XML
 * document, and GenerateXsd names its schema file and stylesheets. The columns sit inside a
 * Columns element, and each child is matched by its own root element declaration, so each subclass
 * decides its own tag. equals and hashCode start from the inherited versions and add all five
 * fields.
 */
package de.lanritro.x4.server.shared.webapp.beans;

import de.lanritro.x4.server.shared.webapp.Binding;
import de.lanritro.x4.server.shared.webapp.WithDefaultInteger;
import de.lanritro.x4.server.shared.xml.schema.GenerateXsd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * component to represent the result of a list query of an object to be shown to the user
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = ListComponent.NAME)
@GenerateXsd(name = "list.xsd", xslt = { "xsd-processing/makeListColumnsRequired.xsl",
        "xsd-processing/webappAddColorTypes.xsl",
        "xsd-processing/webappAddFontTypes.xsl",
        "xsd-processing/webappAddMaterialIcons.xsl",
        "xsd-processing/expandWebAppSchemaForContentAssist.xsl",
        "xsd-processing/webappAddRestrictionOnEmptyAttributes.xsl",
        "xsd-processing/createListSchema.xsl" })

public class ListComponent extends Component {

    public static final String NAME = "ListComponent";

    // Both colour attributes are binding expressions limited to the Color property type, and
    // constants are allowed as well as bound values.
    @Binding(allowConstants = true, allowedTypes = PropertyType.Color)
    @XmlAttribute
    private String rowBackground;

    @Binding(allowConstants = true, allowedTypes = PropertyType.Color)
    @XmlAttribute
    private String rowForeground;

    // Integer rather than int, so a missing attribute stays null; the annotation declares 50 as
    // the default meant for that case.
    @XmlAttribute
    @WithDefaultInteger(50)
    private Integer pageSize;

    // With XmlElementRef, each ListColumn subclass placed in this list must be a known root
    // element so that its tag can be resolved.
    @XmlElementRef(required = true)
    @XmlElementWrapper(name = "Columns", required = true)
    private List<ListColumn> columns = new ArrayList<>();

    // Optional; null when the XML has no ReloadTimer element.
    @XmlElement(name = "ReloadTimer")
    private ListReloadTimer reloadTimer;

    public List<ListColumn> getColumns() {
        return columns;
    }

    public void setColumns(List<ListColumn> columns) {
        this.columns = columns;
    }

    public String getRowBackground() {
        return rowBackground;
    }

    // The parameter is named rowColor, but it sets only the background; rowForeground has its own
    // setter.
    public void setRowBackground(String rowColor) {
        this.rowBackground = rowColor;
    }

    public String getRowForeground() {
        return rowForeground;
    }

    public void setRowForeground(String rowForeground) {
        this.rowForeground = rowForeground;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public ListReloadTimer getReloadTimer() {
        return reloadTimer;
    }

    public void setReloadTimer(ListReloadTimer reloadTimer) {
        this.reloadTimer = reloadTimer;
    }

    // Multiplies by 31 over super.hashCode() and the five fields in alphabetical order, counting
    // each null as 0.
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result
                + ((columns == null) ? 0 : columns.hashCode());
        result = prime * result
                + ((pageSize == null) ? 0 : pageSize.hashCode());
        result = prime * result
                + ((reloadTimer == null) ? 0 : reloadTimer.hashCode());
        result = prime * result
                + ((rowBackground == null) ? 0 : rowBackground.hashCode());
        result = prime * result
                + ((rowForeground == null) ? 0 : rowForeground.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Inherited fields are compared first, then the exact class, then each field null-safely.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        ListComponent other = (ListComponent) obj;
        if (columns == null) {
            if (other.columns != null)
                return false;
        } else if (!columns.equals(other.columns))
            return false;
        if (pageSize == null) {
            if (other.pageSize != null)
                return false;
        } else if (!pageSize.equals(other.pageSize))
            return false;
        if (reloadTimer == null) {
            if (other.reloadTimer != null)
                return false;
        } else if (!reloadTimer.equals(other.reloadTimer))
            return false;
        if (rowBackground == null) {
            if (other.rowBackground != null)
                return false;
        } else if (!rowBackground.equals(other.rowBackground))
            return false;
        if (rowForeground == null) {
            if (other.rowForeground != null)
                return false;
        } else if (!rowForeground.equals(other.rowForeground))
            return false;
        return true;
    }

}
