/*
 * Keeps the parent's migration flow and replaces only its copy step with a recursive directory
 * copy; setFolderToMigrate just stores the folder name in the parent's file setting.
 */
package de.lanritro.x4.server.migration.configfiles;

import de.lanritro.x4.server.migration.shared.UpdateConfiguration;

import java.io.IOException;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;

/**
 * The folder twin of {@link AbstractMigrationFilesFromAnyVersion}: the named folder is copied
 * with all its content, through the backup folder, and files already in the target are replaced.
 * A folder that is not there is logged, not thrown.
 */
public abstract class AbstractMigrationFoldersFromAnyVersion extends AbstractMigrationFilesFromAnyVersion {

	public AbstractMigrationFoldersFromAnyVersion(UpdateConfiguration configuration) {
		super(configuration);
	}

	@Override
	protected void copy(Path source, Path target) throws IOException {
		// Commons IO merges the folder into an existing target directory and creates the target
		// when it is absent.
		FileUtils.copyDirectory(source.toFile(), target.toFile());
	}

	protected void setFolderToMigrate(String folder) {
		setFileToMigrate(folder);
	}
}
