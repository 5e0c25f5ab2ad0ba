/*
 * Message-only checked exception for changes refused because the project is outdated.
 */
package de.lanritro.x4.server.shared.exception.project.validation;

/**
 * The project is older than the current version.
 */
public class WithinOutdatedProjectValidationException extends ProjectValidationException {

	private static final long serialVersionUID = 1L;

	public WithinOutdatedProjectValidationException(String message) {
		super(message);
	}

}
