/*
 * Carries customer war files from the deployments folder of an earlier installation into the new
 * one, leaving out the product's own wars of the installed version. execute walks the source tree
 * once to get a list of relative paths. For each path it sets the shared file name and runs the
 * inherited single-file copy, which backs the file up under the backup root and restores it into
 * the new deployments folder. The base class holds one name at a time, so it is set right before
 * each run.
 */
package de.lanritro.x4.server.migration.configfiles;

import de.lanritro.x4.server.migration.shared.UpdateAnyVersion;
import de.lanritro.x4.server.migration.shared.UpdateConfigFile;
import de.lanritro.x4.server.migration.shared.UpdateConfiguration;
import de.lanritro.x4.server.migration.shared.UpdateMessage;

import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@UpdateConfigFile
@UpdateAnyVersion
@UpdateMessage("Migrate *.war files from wildfly deployments folder ...")
public class MigrateCustomizedWarFiles extends AbstractMigrationFilesFromAnyVersion {

	private static final Logger LOGGER = LoggerFactory.getLogger(MigrateCustomizedWarFiles.class);
	
	public MigrateCustomizedWarFiles(UpdateConfiguration configuration) {
		super(configuration);
	}

	@Override
	public void execute() {
		try {
			// An error on one file is caught and logged inside the inherited run, so the rest of
			// the list still goes through; only a failing directory walk lands in this catch.
			getCollectionOfWarFilesToBeTreated().forEach(this::migrateFile);
		} catch (IOException e) {
			LOGGER.error("Error migrating *.war files from wildfly/deployments folder.");
		}
	}
	
	@Override
	protected Path getWorkingDirectory() {
		return configuration.getInstallX4Path().resolve("wildfly")
				.resolve("standalone").resolve("deployments");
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
					.resolve("standalone").resolve("deployments");
		}
		return null;
	}

	private List<String> getCollectionOfWarFilesToBeTreated() throws IOException {
		// Without an earlier installation the backup root is walked instead, so wars already there
		// are copied back into the new installation.
		Path sourceDirectory = getBackupDirectory();
		
		if (getSourceWorkingDirectory() != null) 
			sourceDirectory = getSourceWorkingDirectory();
		
		// Files.walk recurses and also returns the start directory itself. Each file is kept by
		// its path below that directory, so a war file in a subfolder is found again there.
		try (Stream<Path> paths = Files.walk(sourceDirectory, FileVisitOption.FOLLOW_LINKS)) {
			return paths.filter(this::isValidWarToTreat)
					.map(sourceDirectory::relativize)
					.map(Path::toString)
					.collect(Collectors.toList());
		}
	}
	
	/**
	 * With an installed version whose text form is 5.1, this yields x4-5.1.war, X4PSupport-5.1.war
	 * and three more names; with none the list is empty and every war is kept.
	 */
	private List<String> getX4WarFiles() {
		if (configuration.getInstalledVersion().isPresent()) {
			String versionName = configuration.getInstalledVersion().get().toString().concat(".war");
			return Arrays.asList("x4-".concat(versionName),
					"X4PSupport-".concat(versionName),
					"X4ControlCenter-".concat(versionName),
					"X4PDevSupport-".concat(versionName),
					"X4PDemonstrator-".concat(versionName));
		}
		return Collections.emptyList();
	}
	
	private boolean isValidWarToTreat(Path path) {
		return !Files.isDirectory(path) 
				&& path.toFile().getName().endsWith(".war")
				&& getX4WarFiles().stream().noneMatch(path.toFile().getName()::equalsIgnoreCase);
	}
	
	private void migrateFile(String relativeComponentPath) {
		setFileToMigrate(relativeComponentPath);
		// super.execute runs the base copy, not this class's override, so it does not start
		// another walk.
		super.execute();
	}
}
