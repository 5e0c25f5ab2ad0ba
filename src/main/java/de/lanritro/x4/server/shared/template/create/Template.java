/*
 * JAXB fills the fields directly. The id attribute goes to id, any other attribute goes to the
 * QName-keyed map, and any child element goes to the DOM element list.
 */
package de.lanritro.x4.server.shared.template.create;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * One folder or file template. Only the id is typed; the template's other attributes and
 * elements are kept as read, so writing the file back loses none of them.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Template {

	@XmlAttribute(name = "id")
	private String id;

	/**
	 * Starts as an empty map, so unknown attributes always have somewhere to go. Keys are
	 * qualified names, so attributes with the same local name in different namespaces stay apart.
	 */
	@XmlAnyAttribute
	private Map<QName, String> otherAttributes = new HashMap<>();

	/**
	 * Holds the unmatched child elements in document order.
	 */
	@XmlAnyElement
	private List<Element> content = new ArrayList<>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
