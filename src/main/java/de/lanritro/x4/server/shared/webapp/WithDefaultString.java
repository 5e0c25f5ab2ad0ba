/*
 * Runtime annotation allowed on fields and on methods, carrying the string used when the value is
 * absent.
 */
package de.lanritro.x4.server.shared.webapp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The value an absent string stands for; on a getter it applies to the property that getter reads.
 */
@Target({ ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface WithDefaultString {

	String value();

}
