/*
 * Takes X4config.xml from an earlier installation but keeps three settings that belong to the new
 * one. execute reads the repository path from the new installation's file first, then lets the
 * inherited copy overwrite that file via the backup root. It then patches the copied document so
 * the license file, temp directory and repository path point back at the new installation, and
 * writes it out again.
 */
package de.lanritro.x4.server.migration.configfiles;

import de.lanritro.x4.server.migration.shared.UpdateAnyVersion;
import de.lanritro.x4.server.migration.shared.UpdateConfigFile;
import de.lanritro.x4.server.migration.shared.UpdateConfiguration;
import de.lanritro.x4.server.migration.shared.UpdateMessage;
import de.lanritro.x4.server.migration.util.Dom4jUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.dom4j.Document;
import org.dom4j.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@UpdateConfigFile
@UpdateAnyVersion
@UpdateMessage("Migrate X4config.xml file ...")
public class MigrateX4Config extends AbstractMigrationFilesFromAnyVersion {

	private static final Logger LOGGER = LoggerFactory.getLogger(MigrateX4Config.class);
	
	private static final String FILENAME = "X4config.xml";
	
	public MigrateX4Config(UpdateConfiguration configuration) {
		super(configuration);
	}
	
	@Override
	public void execute() {
		try {
			// This read must come before super.execute, because after the copy the file holds the
			// earlier installation's value. It expects the file to exist already with an
			// xstore/repositoryPath element.
			String originalX4dbRepositoryPath = getOriginalX4dbRepositoryPath();
			
			// Copy FILENAME from source installation to backup folder and then copy it to actual installation 
			setFileToMigrate(FILENAME);
			super.execute();
			
			// Runs even when the inherited copy only logged a problem, so it then patches whatever
			// X4config.xml is in the new installation.
			adaptContents(originalX4dbRepositoryPath);
		} catch (IOException e) {
			LOGGER.error("Problems during migration of {} from backupfolder to installation folder", FILENAME);
		}
	}
	
	@Override
	protected Path getWorkingDirectory() {
		return configuration.getInstallX4Path();
	}

	@Override
	protected Path getBackupDirectory() {
		return configuration.getBackupPath();
	}

	@Override
	protected Path getSourceWorkingDirectory() {
		return configuration.getInstallX4PathFrom();
	}
	
	private String getOriginalX4dbRepositoryPath() {
		return getX4dbRepositoryPath(getWorkingDirectory());
	}

	/**
	 * The X4DB path that the X4config.xml of the given installation names.
	 */
	public static String getX4dbRepositoryPath(Path installation) {
		Document installationFile = Dom4jUtils.readXMLFile(installation.resolve(FILENAME).toFile());
		Node repositoryPath = installationFile.selectSingleNode("//xstore/repositoryPath");
		return repositoryPath.getText();
	}
	
	private void adaptContents(String originalX4dbRepositoryPath) throws IOException {
		Document installationFile = Dom4jUtils.readXMLFile(getWorkingDirectory().resolve(FILENAME).toFile());
		
		keepOriginalLicenseFilePath(installationFile);
		keepOriginalTempDirPath(installationFile);
		keepOriginalRepositoryPath(installationFile, originalX4dbRepositoryPath);
		
		// The whole document is serialized with asXML and written back as UTF-8 bytes, replacing
		// the file.
		Files.write(getWorkingDirectory().resolve(FILENAME), 
				installationFile.asXML().getBytes(StandardCharsets.UTF_8));
	}

	private void keepOriginalRepositoryPath(Document installationFile, String originalX4dbRepositoryPath) {
		Node repositoryPath = installationFile.selectSingleNode("//xstore/repositoryPath");
		repositoryPath.setText(originalX4dbRepositoryPath);
	}

	private void keepOriginalTempDirPath(Document installationFile) {
		Node temporaryDirNode = installationFile.selectSingleNode("//x4/temporaryDir");
		// Example: with the installation at /opt/x4 this sets /opt/x4/temp, and the license file
		// below becomes /opt/x4/x4.license.
		temporaryDirNode.setText(getWorkingDirectory().resolve("temp").toString());
	}

	private void keepOriginalLicenseFilePath(Document installationFile) {
		Node licenseFileNode = installationFile.selectSingleNode("//x4/licenseFile");
		licenseFileNode.setText(getWorkingDirectory().resolve("x4.license").toString());
	}
}
