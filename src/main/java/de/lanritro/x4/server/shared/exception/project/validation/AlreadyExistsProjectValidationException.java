/*
 * Checked exception carrying only a message, thrown when the path is already present.
 */
package de.lanritro.x4.server.shared.exception.project.validation;

/**
 * The path already exists in the project.
 */
public class AlreadyExistsProjectValidationException extends ProjectValidationException {

	private static final long serialVersionUID = 1L;

	public AlreadyExistsProjectValidationException(String message) {
		super(message);
	}

}
