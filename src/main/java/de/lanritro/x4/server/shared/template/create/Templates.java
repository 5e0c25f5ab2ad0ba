/*
 * JAXB root whose repeated Template children become the list entries, in document order.
 */
package de.lanritro.x4.server.shared.template.create;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The XML root of 0/Templates/Templates.xml: the folder and file templates of an X4DB.
 */
@XmlRootElement(name = "Templates")
@XmlAccessorType(XmlAccessType.FIELD)
public class Templates {

	@XmlElement(name = "Template")
	private List<Template> templates = new ArrayList<>();

	/**
	 * Returns the live list, so entries a caller adds or removes are what gets marshalled.
	 */
	public List<Template> getTemplates() {
		return templates;
	}
}
