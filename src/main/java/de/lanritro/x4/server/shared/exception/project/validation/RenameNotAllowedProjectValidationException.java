/*
 * Checked exception with only a message, signalling a refused rename of a path.
 */
package de.lanritro.x4.server.shared.exception.project.validation;

/**
 * The path may not be renamed.
 */
public class RenameNotAllowedProjectValidationException extends ProjectValidationException {

	private static final long serialVersionUID = 1L;

	public RenameNotAllowedProjectValidationException(String message) {
		super(message);
	}

}
