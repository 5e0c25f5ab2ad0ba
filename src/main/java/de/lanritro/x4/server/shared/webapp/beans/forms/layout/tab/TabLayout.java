package de.lanritro.x4.server.shared.webapp.beans.forms.layout.tab;

import de.lanritro.x4.server.shared.webapp.beans.forms.layout.ContentLayout;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A tab layout.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TabLayout")
public class TabLayout extends ContentLayout {

}
