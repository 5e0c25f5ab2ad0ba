/*
 * Moves the "adapter" folder of the module tree from an earlier installation into the new one, as
 * a config step that runs for any version. execute fixes the folder name and hands control to the
 * inherited folder migration. The path overrides below name the module directory in the new
 * installation, the backup root, and the matching directory of the earlier installation.
 */
package de.lanritro.x4.server.migration.configfiles;

import de.lanritro.x4.server.migration.shared.UpdateAnyVersion;
import de.lanritro.x4.server.migration.shared.UpdateConfigFile;
import de.lanritro.x4.server.migration.shared.UpdateConfiguration;
import de.lanritro.x4.server.migration.shared.UpdateMessage;

import java.nio.file.Files;
import java.nio.file.Path;

@UpdateConfigFile
@UpdateAnyVersion
@UpdateMessage("Migrate \"adapter\" folder from wildfly module ...")
public class MigrateAdapterFolder extends AbstractMigrationFoldersFromAnyVersion {

	private static final String FOLDERNAME = "adapter";

	public MigrateAdapterFolder (UpdateConfiguration configuration) {
		super(configuration);
	}
	
	@Override
	public void execute() {
		setFolderToMigrate(FOLDERNAME);
		super.execute();
	}
	
	@Override
	protected Path getWorkingDirectory() {
		return configuration.getInstallX4Path().resolve("wildfly")
				.resolve("modules").resolve("system").resolve("layers")
				.resolve("base").resolve("de").resolve("lanritro")
				.resolve("x4");
	}

	@Override
	protected Path getBackupDirectory() {
		return configuration.getBackupPath();
	}

	@Override
	protected Path getSourceWorkingDirectory() {
		// With no earlier installation configured this returns null. Otherwise the wildfly folder
		// is "wildfly-14.0.1.Final" when that directory exists there, else plain "wildfly".
		if (configuration.getInstallX4PathFrom() != null) {
			String wildflyFolderName = "wildfly";
			if (Files.exists(configuration.getInstallX4PathFrom().resolve("wildfly-14.0.1.Final"))) wildflyFolderName = "wildfly-14.0.1.Final";
			
			return configuration.getInstallX4PathFrom().resolve(wildflyFolderName)
					.resolve("modules").resolve("system").resolve("layers")
					.resolve("base").resolve("de").resolve("lanritro")
					.resolve("x4");
		}
		return null;
	}
}
