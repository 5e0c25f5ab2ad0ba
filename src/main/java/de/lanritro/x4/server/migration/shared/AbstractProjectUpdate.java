/*
 * Base for update steps that work on one project: it keeps the project configuration and file
 * access given at construction, leaves execute to subclasses, and holds a result that callers set
 * and later read back.
 */
package de.lanritro.x4.server.migration.shared;

import de.lanritro.x4.server.migration.x4db.FileAccess;

public abstract class AbstractProjectUpdate {

	protected final ProjectUpdateConfiguration configuration;
	protected final FileAccess fileAccess;
	private ProjectUpdateResult updateResult;

	public AbstractProjectUpdate(ProjectUpdateConfiguration configuration, FileAccess fileAccess) {
		this.configuration = configuration;
		this.fileAccess = fileAccess;
	}

	public abstract void execute();
	
	/**
	 * Defaults to true; it takes an UpdateConfiguration, not the stored
	 * ProjectUpdateConfiguration.
	 */
	public boolean shouldBeExecuted(UpdateConfiguration configuration) {
		return true;
	}

	public ProjectUpdateResult getUpdateResult() {
		return updateResult;
	}

	public void setUpdateResult(ProjectUpdateResult updateResult) {
		this.updateResult = updateResult;
	}

}
