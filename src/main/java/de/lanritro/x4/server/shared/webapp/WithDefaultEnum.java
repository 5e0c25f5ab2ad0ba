/*
 * Runtime field annotation giving an enum default as a type plus a constant name.
 */
package de.lanritro.x4.server.shared.webapp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The value an absent enum stands for, as the name of a constant of type.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface WithDefaultEnum {

	Class<? extends Enum<?>> type();

	/**
	 * Written as the constant's name, e.g. hour with type CalendarTimeSlot.
	 */
	String value();

}
