/*
 * Mutable key-value bag bound by JAXB field access; equality and hashing follow the map's content,
 * so two instances with the same entries are equal.
 */
package de.lanritro.x4.server.shared.project.beans;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Named settings of a project, such as "active" of a web app or "disableWebService" of an ESB.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ProjectProperties {

	private Map<String, Object> properties = new HashMap<>();

	public void setProperty(String key, Object value) {
		// A repeated key replaces the earlier value, and HashMap accepts null keys and values.
		properties.put(key, value);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(properties);
	}

	@Override
	public boolean equals(Object obj) {
		return this == obj || obj != null && getClass() == obj.getClass()
				&& Objects.equals(properties, ((ProjectProperties) obj).properties);
	}
}
