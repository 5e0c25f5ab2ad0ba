package de.lanritro.x4.server.shared.webapp.beans.forms.layout.grid;

import de.lanritro.x4.server.shared.webapp.beans.forms.layout.ContentLayout;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A grid layout.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GridLayout")
public class GridLayout extends ContentLayout {

}
