/*
 * Checked base of all project validation refusals, so callers can catch every kind with one
 * clause.
 */
package de.lanritro.x4.server.shared.exception.project.validation;

/**
 * A change to a project is refused by its validation rules.
 */
public class ProjectValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ProjectValidationException(String message) {
		super(message);
	}

	public ProjectValidationException(String message, Throwable cause) {
		super(message, cause);
	}

}
