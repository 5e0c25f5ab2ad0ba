/*
 * Copies thirteen listener, connection and scheduling config files from the X4DB "0" folder of an
 * earlier installation into the new X4DB. Each name in FILES is set as the shared file name and
 * passed through the inherited copy, one at a time. Unlike the wildfly migrations, backups go to
 * X4DB/0 below the backup root.
 */
package de.lanritro.x4.server.migration.configfiles;

import de.lanritro.x4.server.migration.shared.UpdateAnyVersion;
import de.lanritro.x4.server.migration.shared.UpdateConfigFile;
import de.lanritro.x4.server.migration.shared.UpdateConfiguration;
import de.lanritro.x4.server.migration.shared.UpdateMessage;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

@UpdateConfigFile
@UpdateAnyVersion
@UpdateMessage("Migrate files from X4DB/0 folder ...")
public class MigrateFilesFromZeroFolder extends AbstractMigrationFilesFromAnyVersion {

	private static final List<String> FILES = Arrays.asList(
			"apachekafka-config.xml",
			"fopuserconfig.xml",
			"mongodb-connections.xml",
			"mqttconfig.xml",
			"NagiosListener.properties",
			"restconfig.xml",
			"saplistener.xml",
			"schedule.xml",
			"tapilistener.xml",
			"tblAccess.xml",
			"tcpstarter.xml",
			"tracelog.properties",
			"udpstarter.xml");
	
	public MigrateFilesFromZeroFolder(UpdateConfiguration configuration) {
		super(configuration);
	}
	
	@Override
	public void execute() {
		FILES.stream().forEach(this::migrateFile);
	}
	
	@Override
	protected Path getWorkingDirectory() {
		return configuration.getX4dbPath().resolve("0");
	}

	@Override
	protected Path getBackupDirectory() {
		return configuration.getBackupPath().resolve("X4DB").resolve("0");
	}

	@Override
	protected Path getSourceWorkingDirectory() {
		// The test checks the earlier installation path, but the returned path is built from the
		// earlier X4DB path. A null result makes the base class skip the backup step and restore
		// from the backup's X4DB/0.
		if (configuration.getInstallX4PathFrom() != null) {
			return configuration.getX4dbPathFrom().resolve("0");
		}
		return null;
	}
	
	private void migrateFile(String relativeComponentPath) {
		setFileToMigrate(relativeComponentPath);
		super.execute();
	}
}
