package de.lanritro.x4.server.migration.shared;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Mehrere Update-Schritte fuer eine Versionsaenderung koennen mit updateOrder in ihrer Reihenfolge festgelegt werden.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(UpdateVersions.class)
public @interface UpdateVersion {

	/**
	 * Steps are ordered by major, minor and patch, compared as numbers, then by updateOrder. A
	 * class may carry several of these annotations.
	 */
	int majorVersion();

	int minorVersion() default 0;

	int patchVersion() default 0;

	int updateOrder() default 0;

}
