/*
 * Config-file migration step for version 6.3.0 that hands the installation's standalone.xml to an
 * XSLT-based base class, together with a stylesheet loaded from the classpath. The class
 * annotations let Migration pick it as a version-bound config-file step. The overrides supply the
 * target file, the backup path and, when a previous installation is configured, that
 * installation's configuration folder.
 */
package de.lanritro.x4.server.migration.configfiles_630;

import de.lanritro.x4.server.migration.shared.UpdateConfigFile;
import de.lanritro.x4.server.migration.shared.UpdateConfiguration;
import de.lanritro.x4.server.migration.shared.UpdateMessage;
import de.lanritro.x4.server.migration.shared.UpdateVersion;
import de.lanritro.x4.server.migration.x4db.XsltBasedConfigurationMigration;

import java.nio.file.Path;

@UpdateConfigFile
@UpdateMessage("Adapting standalone.xml to version 6.3.0...")
@UpdateVersion(majorVersion = 6, minorVersion = 3, patchVersion = 0)
public class AdaptStandalone extends XsltBasedConfigurationMigration {

	private final static String STANDALONE_FOLDER = "standalone";
	private final static String FILENAME = "standalone.xml";

	public AdaptStandalone(UpdateConfiguration configuration) {
		super(configuration);
	}

	@Override
	protected Path getWorkingDirectory() {
		// Despite the method name this resolves to the file itself: an install path /opt/x4 gives
		// /opt/x4/wildfly/standalone/configuration/standalone.xml.
		return configuration.getInstallX4Path()
				.resolve("wildfly")
				.resolve(STANDALONE_FOLDER)
				.resolve("configuration")
				.resolve(FILENAME);
	}

	@Override
	protected Path getBackupDirectory() {
		return configuration.getBackupPath();
	}

	@Override
	protected Path getSourceWorkingDirectory() {
		// Null when no previous installation was configured; unlike the working path, this one
		// stops at the configuration folder.
		if (configuration.getInstallX4PathFrom() != null) {
			return configuration.getInstallX4PathFrom()
					.resolve("wildfly")
					.resolve(STANDALONE_FOLDER)
					.resolve("configuration");
		}
		return null;
	}
	
	@Override
	protected boolean toBeTransformed(Path path) {
		// Accepts every path, so no file is excluded from the transformation.
		return true;
	}
	
	@Override
	protected String xsltLocation() {
		return "/de/lanritro/x4/server/migration/configfiles_630/createSqliteDriverInStandalone.xsl";
	}
	
}
