/*
 * Groups child components and tab groups under one XML type, plus an optional attribute naming the
 * component to show by default. On unmarshal, the element name of each child picks its concrete
 * class from four choices, and the list keeps the order of the elements. Both lists start empty,
 * so a new instance returns null from a list getter only after a setter has passed null. equals
 * and hashCode compare the two lists element by element, along with the default name.
 */
package de.lanritro.x4.server.shared.webapp.beans;

import de.lanritro.x4.server.shared.webapp.ComponentPath;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * container for sub components and their tab groups
 *
 */
@XmlType
@XmlAccessorType(XmlAccessType.FIELD)
public class ComponentComposition {

    /**
     * Marked as a component path; the value is stored as given and is not checked in this class.
     */
    @ComponentPath
    @XmlAttribute
    private String defaultComponentName;

    @XmlElement(name = "TabGroup")
    private List<TabGroup> tabs = new ArrayList<>();

    /**
     * DetailComponent and ListComponent take their element names from their NAME constants, so
     * renaming those constants also changes the tags accepted here.
     */
    @XmlElements({
            @XmlElement(type = DetailComponent.class, name = DetailComponent.NAME),
            @XmlElement(type = ListComponent.class, name = ListComponent.NAME),
            @XmlElement(type = CalendarComponent.class, name = "CalendarComponent"),
            @XmlElement(type = ComponentReference.class, name = "ComponentReference")
    })
    private List<Component> components = new ArrayList<>();

    public List<Component> getComponents() {
        return components;
    }

    public void setComponents(List<Component> components) {
        this.components = components;
    }

    public String getDefaultComponentName() {
        return defaultComponentName;
    }

    public void setDefaultComponentName(String defaultComponentName) {
        this.defaultComponentName = defaultComponentName;
    }

    public List<TabGroup> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabGroup> tabs) {
        this.tabs = tabs;
    }

    /**
     * For a new instance with two empty lists and no name: 31*1+1=32, then 31*32+0=992, then
     * 31*992+1=30753, because an empty List hashes to 1.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((components == null) ? 0 : components.hashCode());
        result = prime * result + ((defaultComponentName == null) ? 0 : defaultComponentName.hashCode());
        result = prime * result + ((tabs == null) ? 0 : tabs.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ComponentComposition other = (ComponentComposition) obj;
        if (components == null) {
            if (other.components != null)
                return false;
        } else if (!components.equals(other.components))
            return false;
        if (defaultComponentName == null) {
            if (other.defaultComponentName != null)
                return false;
        } else if (!defaultComponentName.equals(other.defaultComponentName))
            return false;
        if (tabs == null) {
            if (other.tabs != null)
                return false;
        } else if (!tabs.equals(other.tabs))
            return false;
        return true;
    }
}
