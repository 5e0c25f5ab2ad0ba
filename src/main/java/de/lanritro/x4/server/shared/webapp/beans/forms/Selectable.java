/*
 * Interface for form elements that expose a SelectAction for their entries.
 */
package de.lanritro.x4.server.shared.webapp.beans.forms;

import de.lanritro.x4.server.shared.webapp.beans.SelectAction;

/**
 * A form element whose entries the user can select.
 */
public interface Selectable {

  SelectAction getSelectAction();

}
