package de.lanritro.x4.server.migration.configfiles;

import de.lanritro.x4.server.migration.shared.AbstractUpdate;
import de.lanritro.x4.server.migration.shared.UpdateConfiguration;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclasses pick the file name and supply the target, backup and source directories, and
 * fileToMigrate is resolved against each of them. The copy always goes through the backup folder.
 */
public abstract class AbstractMigrationFilesFromAnyVersion extends AbstractUpdate {

	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractMigrationFilesFromAnyVersion.class);
	
	/**
	 * This is a single mutable field, so a subclass that migrates several files sets it and calls
	 * execute once per file, in sequence.
	 */
	private String fileToMigrate;
	
	public AbstractMigrationFilesFromAnyVersion(UpdateConfiguration configuration) {
		super(configuration);
	}

	/**
	 * This method implements the migration of any config files from any version.
	 * It copies the selected file to a backup folder and then copies it to the
	 * installation folder. If the file is not present in the source version, this
	 * only logs that information and does not throw any error to the user.
	 */
	@Override
	public void execute() {
		try {
			copyToBackupFolder();

			// If there is no source installation, the file comes from whatever the backup folder
			// already holds. If the backup has no copy, the target is left untouched.
			if (!getBackupDirectory().resolve(fileToMigrate).toFile().exists())
				return;
			
			copy(getBackupDirectory().resolve(fileToMigrate), getWorkingDirectory().resolve(fileToMigrate));

		} catch (NoSuchFileException | FileNotFoundException e) {
			// A source file that does not exist is only logged.
			LOGGER.error("{} is not present to be migrated", fileToMigrate);
		} catch (IOException e) {
			LOGGER.error("Problems during migration of {}", fileToMigrate, e);
		}
	}
	
	private void copyToBackupFolder() throws IOException {
		// A null source means there is no previous installation, so the backup folder is used as
		// it is.
		if (getSourceWorkingDirectory() != null) {
			Files.createDirectories(getBackupDirectory());
			
			copy(getSourceWorkingDirectory().resolve(fileToMigrate), getBackupDirectory().resolve(fileToMigrate));
		}
	}

	/**
	 * Copies one file, replacing the target; missing folders of the target are created.
	 */
	protected void copy(Path source, Path target) throws IOException {
		Files.createDirectories(target.getParent());
		Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
	}
	
	protected void setFileToMigrate(String file) {
		fileToMigrate = file;
	}
}
