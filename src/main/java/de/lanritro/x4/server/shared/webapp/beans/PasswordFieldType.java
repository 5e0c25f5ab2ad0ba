/*
 * JAXB enum; each XML value is the constant name as written.
 */
package de.lanritro.x4.server.shared.webapp.beans;

import javax.xml.bind.annotation.XmlEnum;

/**
 * How a password field shows its input.
 */
@XmlEnum
public enum PasswordFieldType {

	toggle,
	hidden;
}
