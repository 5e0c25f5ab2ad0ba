/*
 * Checked layout refusal; the second constructor keeps an underlying exception as cause, while the
 * first carries only a message.
 */
package de.lanritro.x4.server.shared.exception.project.validation;

/**
 * The project layout does not allow the path.
 */
public class NotAllowedProjectValidationException extends ProjectValidationException {

	private static final long serialVersionUID = 1L;

	public NotAllowedProjectValidationException(String message) {
		super(message);
	}

	public NotAllowedProjectValidationException(String message, Throwable cause) {
		super(message, cause);
	}

}
