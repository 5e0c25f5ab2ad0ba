/*
 * Visible action whose display name falls back to the default "$deleteBtn"; the getter is
 * overridden only to carry that default annotation and returns the inherited value unchanged.
 */
package de.lanritro.x4.server.shared.webapp.beans;

import de.lanritro.x4.server.shared.webapp.WithDefaultString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * Action to delete the current record of the bound binding group
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = DeleteAction.NAME)
public class DeleteAction extends VisibleAction {

    public static final String NAME = "DeleteAction";

    @Override
    @WithDefaultString("$deleteBtn")
    public String getDisplayName() {

        return super.getDisplayName();
    }

}
