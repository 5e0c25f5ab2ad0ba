/*
 * Copies six wildfly configuration files, among them standalone.xml and the user and role property
 * files, from an earlier installation's standalone/configuration folder into the new one. execute
 * goes through the list in order and, for each name, sets the shared file name and runs the
 * inherited copy through the backup. The backup copies sit directly in the backup root.
 */
package de.lanritro.x4.server.migration.configfiles;

import de.lanritro.x4.server.migration.shared.UpdateAnyVersion;
import de.lanritro.x4.server.migration.shared.UpdateConfigFile;
import de.lanritro.x4.server.migration.shared.UpdateConfiguration;
import de.lanritro.x4.server.migration.shared.UpdateMessage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

@UpdateConfigFile
@UpdateAnyVersion
@UpdateMessage("Migrate files from wildfly configuration folder ...")
public class MigrateFilesFromConfigWildfly extends AbstractMigrationFilesFromAnyVersion {

	private static final List<String> WILDFLY_FILES = Arrays.asList(
			"application.keystore",
			"application-roles.properties",
			"application-users.properties",
			"mgmt-groups.properties",
			"mgmt-users.properties",
			"standalone.xml");
	
	public MigrateFilesFromConfigWildfly(UpdateConfiguration configuration) {
		super(configuration);
	}
	
	@Override
	public void execute() {
		// Each file is handled on its own: a missing or unreadable one is logged by the base class
		// and the loop moves on to the next name.
		WILDFLY_FILES.stream().forEach(this::migrateFile);
	}
	
	@Override
	protected Path getWorkingDirectory() {
		return configuration.getInstallX4Path().resolve("wildfly")
				.resolve("standalone").resolve("configuration");
	}

	@Override
	protected Path getBackupDirectory() {
		return configuration.getBackupPath();
	}

	@Override
	protected Path getSourceWorkingDirectory() {
		if (configuration.getInstallX4PathFrom() != null) {
			String wildflyFolderName = "wildfly";
			if (Files.exists(configuration.getInstallX4PathFrom().resolve("wildfly-14.0.1.Final"))) wildflyFolderName = "wildfly-14.0.1.Final";
			
			return configuration.getInstallX4PathFrom().resolve(wildflyFolderName)
					.resolve("standalone").resolve("configuration");
		}
		return null;
	}
	
	private void migrateFile(String relativeComponentPath) {
		setFileToMigrate(relativeComponentPath);
		super.execute();
	}
}
