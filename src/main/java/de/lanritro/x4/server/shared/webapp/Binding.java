/*
 * Runtime field annotation that limits what a binding field may hold: constants only when allowed,
 * and properties only of the listed types.
 */
package de.lanritro.x4.server.shared.webapp;

import de.lanritro.x4.server.shared.webapp.beans.PropertyType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The field holds a binding to an object property, or a constant where allowed.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Binding {

	/**
	 * False unless set, so a field takes constants only when it opts in.
	 */
	boolean allowConstants() default false;

	/**
	 * Empty allows every property type.
	 */
	PropertyType[] allowedTypes() default {};

}
