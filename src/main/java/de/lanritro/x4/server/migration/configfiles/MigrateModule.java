/*
 * Brings module.xml of the extensions module from an earlier installation into the new one by
 * setting that single name and running the inherited copy through the backup root. The target is
 * modules/system/layers/base/de/lanritro/x4/extensions/main under the new wildfly folder, and the
 * source is the same path under the earlier installation.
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
@UpdateMessage("Migrate module.xml file ...")
public class MigrateModule extends AbstractMigrationFilesFromAnyVersion {

	private static final String FILENAME = "module.xml";
	
	public MigrateModule(UpdateConfiguration configuration) {
		super(configuration);
	}
	
	@Override
	public void execute() {
		setFileToMigrate(FILENAME);
		super.execute();
	}

	@Override
	protected Path getWorkingDirectory() {
		return configuration.getInstallX4Path().resolve("wildfly")
				.resolve("modules").resolve("system").resolve("layers")
				.resolve("base").resolve("de").resolve("lanritro")
				.resolve("x4").resolve("extensions")
				.resolve("main");
	}

	@Override
	protected Path getBackupDirectory() {
		return configuration.getBackupPath();
	}

	@Override
	protected Path getSourceWorkingDirectory() {
		// Null when no earlier installation is configured; the base class then restores module.xml
		// from the backup root if it is there. The wildfly folder is "wildfly-14.0.1.Final" when
		// present, otherwise "wildfly".
		if (configuration.getInstallX4PathFrom() != null) {
			String wildflyFolderName = "wildfly";
			if (Files.exists(configuration.getInstallX4PathFrom().resolve("wildfly-14.0.1.Final"))) wildflyFolderName = "wildfly-14.0.1.Final";
			
			return configuration.getInstallX4PathFrom().resolve(wildflyFolderName)
					.resolve("modules").resolve("system").resolve("layers")
					.resolve("base").resolve("de").resolve("lanritro")
					.resolve("x4").resolve("extensions")
					.resolve("main");
		}
		return null;
	}
}
