/*
 * Runtime field annotation that ties a field's nested bindings to another binding field.
 */
package de.lanritro.x4.server.shared.webapp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The bindings inside this field are relative to the object the named binding field points at.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RelativeBinding {

	/**
	 * Name of the binding field whose target the nested bindings resolve against.
	 */
	String relativeTo();

}
