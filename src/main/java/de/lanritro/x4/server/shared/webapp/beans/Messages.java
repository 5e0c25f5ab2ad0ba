/*
 * Groups error messages, dialog settings and general messages, each built with its no-argument
 * constructor so a fresh instance returns non-null parts. equals and hashCode delegate to each
 * part's own equals and hashCode.
 */
package de.lanritro.x4.server.shared.webapp.beans;

public class Messages {
	/**
	 * Initialized eagerly so getErrorMessages never returns null unless setErrorMessages(null) is
	 * called.
	 */
	private ErrorMessages errorMessages = new ErrorMessages();
	
	private DialogSettings dialogSettings = new DialogSettings();
	
	private GeneralMessages generalMessages = new GeneralMessages();

	public ErrorMessages getErrorMessages() {
		return errorMessages;
	}

	public void setErrorMessages(ErrorMessages errorMessages) {
		this.errorMessages = errorMessages;
	}

	public DialogSettings getDialogSettings() {
		return dialogSettings;
	}

	public void setDialogSettings(DialogSettings dialogSettings) {
		this.dialogSettings = dialogSettings;
	}

	public GeneralMessages getGeneralMessages() {
		return generalMessages;
	}

	public void setGeneralMessages(GeneralMessages generalMessages) {
		this.generalMessages = generalMessages;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash order is dialogSettings, errorMessages, generalMessages, which matches the
		// checks in equals rather than the declaration order.
		result = prime * result + ((dialogSettings == null) ? 0 : dialogSettings.hashCode());
		result = prime * result + ((errorMessages == null) ? 0 : errorMessages.hashCode());
		result = prime * result + ((generalMessages == null) ? 0 : generalMessages.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Messages other = (Messages) obj;
		if (dialogSettings == null) {
			if (other.dialogSettings != null)
				return false;
		} else if (!dialogSettings.equals(other.dialogSettings))
			return false;
		if (errorMessages == null) {
			if (other.errorMessages != null)
				return false;
		} else if (!errorMessages.equals(other.errorMessages))
			return false;
		if (generalMessages == null) {
			if (other.generalMessages != null)
				return false;
		} else if (!generalMessages.equals(other.generalMessages))
			return false;
		return true;
	}
	
}
