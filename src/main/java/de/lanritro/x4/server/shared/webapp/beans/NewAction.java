/*
 * Declares a JAXB-bound VisibleAction of type NewAction. Its getDisplayName override returns the
 * inherited value unchanged while carrying the $newBtn default annotation.
 */
package de.lanritro.x4.server.shared.webapp.beans;

import de.lanritro.x4.server.shared.webapp.WithDefaultString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="NewAction")
public class NewAction extends VisibleAction {
	public static final String NAME = "NewAction";
	
	@Override
	@WithDefaultString("$newBtn")
	public String getDisplayName() { return super.getDisplayName(); }
	
}
