/*
 * Holds the translatable back-button label; equals and hashCode compare only this one string.
 */
package de.lanritro.x4.server.shared.webapp.beans;

import de.lanritro.x4.server.shared.webapp.Translatable;

/**
 * the general messages of the application bundle
 *
 */
public class GeneralMessages {

	/**
	 * Given its value "$backButton" by the field initializer rather than by a default annotation,
	 * so every new instance starts non-null; a setter can still set it to null.
	 */
	@Translatable
	private String backButton = "$backButton";
	
	public String getBackButton() {
		return backButton;
	}

	public void setBackButton(String backButton) {
		this.backButton = backButton;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With backButton null the hash is 31*1+0=31.
		result = prime * result
				+ ((backButton == null) ? 0 : backButton.hashCode());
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
		GeneralMessages other = (GeneralMessages) obj;
		if (backButton == null) {
			if (other.backButton != null)
				return false;
		} else if (!backButton.equals(other.backButton))
			return false;
		return true;
	}
	
	
}
