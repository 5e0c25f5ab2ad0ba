/*
 * Carries the four texts of the dialog shown when a user leaves a page with unsaved data: the
 * header, the body text and the labels of the confirm and cancel buttons. Each field is marked
 * translatable and declares a default string, but the fields have no initializer, so every getter
 * of a new instance returns null until a value is set. The class carries no JAXB annotations of
 * its own. equals and hashCode cover all four strings, with null treated as a value.
 */
package de.lanritro.x4.server.shared.webapp.beans;

import de.lanritro.x4.server.shared.webapp.Translatable;
import de.lanritro.x4.server.shared.webapp.WithDefaultString;

/**
 * settings of texts used within dialogs
 *
 */
public class DialogSettings {
	/**
	 * Each default string is the field's own name with a leading "$".
	 */
	@Translatable
	@WithDefaultString("$leavePageWithUnsavedDataHeader")
	private String leavePageWithUnsavedDataHeader;

	@Translatable
	@WithDefaultString("$leavePageWithUnsavedDataText")
	private String leavePageWithUnsavedDataText;

	@Translatable
	@WithDefaultString("$leavePageWithUnsavedDataOkButton")
	private String leavePageWithUnsavedDataOkButton;

	@Translatable
	@WithDefaultString("$leavePageWithUnsavedDataCancelButton")
	private String leavePageWithUnsavedDataCancelButton;
	
	public String getLeavePageWithUnsavedDataHeader() {
		return leavePageWithUnsavedDataHeader;
	}

	public void setLeavePageWithUnsavedDataHeader(
			String leavePageWithUnsavedDataHeader) {
		this.leavePageWithUnsavedDataHeader = leavePageWithUnsavedDataHeader;
	}

	public String getLeavePageWithUnsavedDataText() {
		return leavePageWithUnsavedDataText;
	}

	public void setLeavePageWithUnsavedDataText(
			String leavePageWithUnsavedDataText) {
		this.leavePageWithUnsavedDataText = leavePageWithUnsavedDataText;
	}

	public String getLeavePageWithUnsavedDataOkButton() {
		return leavePageWithUnsavedDataOkButton;
	}

	public void setLeavePageWithUnsavedDataOkButton(
			String leavePageWithUnsavedDataOkButton) {
		this.leavePageWithUnsavedDataOkButton = leavePageWithUnsavedDataOkButton;
	}

	public String getLeavePageWithUnsavedDataCancelButton() {
		return leavePageWithUnsavedDataCancelButton;
	}

	public void setLeavePageWithUnsavedDataCancelButton(
			String leavePageWithUnsavedDataCancelButton) {
		this.leavePageWithUnsavedDataCancelButton = leavePageWithUnsavedDataCancelButton;
	}

	/**
	 * Hashes the fields in alphabetical order, the same order equals checks them; a null field
	 * adds 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((leavePageWithUnsavedDataCancelButton == null) ? 0
						: leavePageWithUnsavedDataCancelButton.hashCode());
		result = prime
				* result
				+ ((leavePageWithUnsavedDataHeader == null) ? 0
						: leavePageWithUnsavedDataHeader.hashCode());
		result = prime
				* result
				+ ((leavePageWithUnsavedDataOkButton == null) ? 0
						: leavePageWithUnsavedDataOkButton.hashCode());
		result = prime
				* result
				+ ((leavePageWithUnsavedDataText == null) ? 0
						: leavePageWithUnsavedDataText.hashCode());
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
		DialogSettings other = (DialogSettings) obj;
		// Null-safe comparison: two nulls match, while a null against a value does not.
		if (leavePageWithUnsavedDataCancelButton == null) {
			if (other.leavePageWithUnsavedDataCancelButton != null)
				return false;
		} else if (!leavePageWithUnsavedDataCancelButton
				.equals(other.leavePageWithUnsavedDataCancelButton))
			return false;
		if (leavePageWithUnsavedDataHeader == null) {
			if (other.leavePageWithUnsavedDataHeader != null)
				return false;
		} else if (!leavePageWithUnsavedDataHeader
				.equals(other.leavePageWithUnsavedDataHeader))
			return false;
		if (leavePageWithUnsavedDataOkButton == null) {
			if (other.leavePageWithUnsavedDataOkButton != null)
				return false;
		} else if (!leavePageWithUnsavedDataOkButton
				.equals(other.leavePageWithUnsavedDataOkButton))
			return false;
		if (leavePageWithUnsavedDataText == null) {
			if (other.leavePageWithUnsavedDataText != null)
				return false;
		} else if (!leavePageWithUnsavedDataText
				.equals(other.leavePageWithUnsavedDataText))
			return false;
		return true;
	}

	
}
