/*
 * Declares a JAXB-bound VisibleAction of type SaveAction. getDisplayName returns the inherited
 * value unchanged and carries the $saveBtn default annotation.
 */
package de.lanritro.x4.server.shared.webapp.beans;

import de.lanritro.x4.server.shared.webapp.WithDefaultString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="SaveAction")
public class SaveAction extends VisibleAction {
	public static final String NAME = "SaveAction";
	
	@Override
	@WithDefaultString("$saveBtn")
	public String getDisplayName() { return super.getDisplayName(); }
}
