/*
 * Runtime field annotation whose value is the property name to use in place of the field's own
 * name.
 */
package de.lanritro.x4.server.shared.reflection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the property of a field when it differs from the field name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PropertyMapping {
	String value();
}
