/*
 * Runtime annotation on a type giving the schema file name and the stylesheets to apply.
 */
package de.lanritro.x4.server.shared.xml.schema;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a JAXB root class whose schema is published: the file name of the schema and the
 * stylesheets applied to it, in order.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface GenerateXsd {

	String name();

	/**
	 * Has no default, so every use must list the stylesheets, at least as an empty array.
	 */
	String[] xslt();

}
