/*
 * Command-line entry point for the migration: it sets up console logging, parses options, and
 * optionally migrates an installation's configuration files. It then walks a directory tree and
 * runs a project migration for each project folder it finds. Each project folder is treated as
 * x4db/repository/project, and its grandparent serves as the x4db root for that project.
 */
package de.lanritro.x4.server.migration.x4db;

import de.lanritro.x4.server.migration.shared.ProjectUpdateConfiguration;
import de.lanritro.x4.server.migration.shared.UpdateConfiguration;
import de.lanritro.x4.server.shared.project.beans.Version;

import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import joptsimple.ArgumentAcceptingOptionSpec;
import joptsimple.OptionParser;
import joptsimple.OptionSet;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.PatternLayout;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Main {

	private final static Logger LOGGER = LoggerFactory.getLogger(Main.class);

	/**
	 * With -i (new installation; -f previous installation, -b backup folder, -v installed version)
	 * migrates that installation's configuration first. Then walks the directory given with -d,
	 * following links, and migrates every folder that holds a matching .project file.
	 */
	public static void main(String[] args) {

		configureLog4j();
		OptionParser optionParser = new OptionParser();
		ArgumentAcceptingOptionSpec<String> dirParameter = optionParser.accepts("d").withRequiredArg();
		ArgumentAcceptingOptionSpec<String> installationParameter = optionParser.accepts("i").withRequiredArg();
		ArgumentAcceptingOptionSpec<String> previousInstallationParameter = optionParser.accepts("f").withRequiredArg();
		// Parsing fails when -i is given without -b; every option takes a single string argument.
		ArgumentAcceptingOptionSpec<String> backupParameter = optionParser.accepts("b").requiredIf("i").withRequiredArg();
		ArgumentAcceptingOptionSpec<String> installedVersionParameter = optionParser.accepts("v").withRequiredArg();
		
		OptionSet parameters = optionParser.parse(args);
		
		// Installation (-i): its configuration is migrated before the projects
		if (parameters.has(installationParameter)) {
			// Uses the current version as target; when -d is absent, the x4db path here is null.
			new X4ConfigurationMigration(new UpdateConfiguration.Builder(dirParameter.value(parameters), Version.getCurrentVersion())
					.withInstallationX4Path(installationParameter.value(parameters))
					.withInstallationX4PathFrom(previousInstallationParameter.value(parameters))
					.withBackupFolder(backupParameter.value(parameters))
					.withInstalledVersion(installedVersionParameter.value(parameters))
					.build()).update();
		}
		
		// Verzeichnis mit den Projects
		Path directory = Paths.get(dirParameter.value(parameters));
		// FOLLOW_LINKS walks through linked folders too; an IOException from starting the walk is
		// logged as a warning and main then returns normally.
		try (Stream<Path> paths = Files.walk(directory, FileVisitOption.FOLLOW_LINKS)) {
			// Each matching .project file contributes its parent folder as the project path.
			paths.filter(Main::isProjectDescriptionFile)
			.map(Path::getParent)
			.forEach(Main::updateProject);
		} catch (IOException e) {
			LOGGER.warn("Could not update X4 Projects.", e);
		}
		
	}

	/**
	 * True only for a .project file whose name without the suffix equals its folder name, ignoring
	 * case: repo/Proj/proj.project matches, while repo/proj/other.project does not.
	 */
	private static boolean isProjectDescriptionFile(Path path) {
		if (path.toString().endsWith(".project")) {
			String projectName = path.getFileName().toString().replace(".project", "");
			return path.getParent().getFileName().toString().equalsIgnoreCase(projectName);
		}
		return false;
	}
	
	private static void updateProject(Path projectPath) {
		// For /data/x4db/repo/proj the x4db root is /data/x4db.
		Path virtualX4dbPath = projectPath.getParent().getParent();
		X4ProjectMigration migration = new X4ProjectMigration(
				new UpdateConfiguration.Builder(virtualX4dbPath, Version.getCurrentVersion()).toSynchronize(true).build());
		ProjectUpdateConfiguration config = ProjectUpdateConfiguration.builder().withProjectPath(projectPath).build();
		migration.update(config);
	}

	/**
	 * INFO and above to the console, in place of any appenders configured before.
	 */
	private static void configureLog4j() {
		LogManager.getRootLogger().removeAllAppenders();
		LogManager.getRootLogger().setLevel(Level.INFO);
		// The pattern prints the time of day, the level padded to five characters and the message.
		LogManager.getRootLogger().addAppender(new ConsoleAppender(new PatternLayout("%d{HH:mm:ss} %-5p %m%n")));
	}

}
