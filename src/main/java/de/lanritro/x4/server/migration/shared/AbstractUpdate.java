/*
 * Base for installation-level update steps built on an UpdateConfiguration; subclasses must name a
 * working path, while backup and source paths stay null unless overridden, as AdaptStandalone
 * does.
 */
package de.lanritro.x4.server.migration.shared;

import java.nio.file.Path;

public abstract class AbstractUpdate {

	protected final UpdateConfiguration configuration;

	public AbstractUpdate(UpdateConfiguration configuration) {
		this.configuration = configuration;
	}

	public abstract void execute();
	
	protected abstract Path getWorkingDirectory();
	
	protected Path getBackupDirectory() {
		return null;
	}
	
	protected Path getSourceWorkingDirectory() {
		return null;
	}
}
