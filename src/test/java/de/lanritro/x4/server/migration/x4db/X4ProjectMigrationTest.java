/*
 * Tests project migration over an X4DB folder. The tests cover which folders count as projects,
 * how a project's type is worked out from its files, how adapters get a version, and when projects
 * are skipped, synchronized or only simulated. files and esbX4db build the folder contents and are
 * shared with MainTest. update runs the migration over the whole folder with the current version
 * as target, and the tests expect its list to have one entry for each project that needed
 * migration.
 */
package de.lanritro.x4.server.migration.x4db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanritro.x4.server.migration.shared.ProjectUpdateConfiguration;
import de.lanritro.x4.server.migration.shared.UpdateConfiguration;
import de.lanritro.x4.server.shared.project.beans.Version;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

class X4ProjectMigrationTest {

	/**
	 * A fresh X4DB root for each test.
	 */
	@TempDir
	Path x4db;

	/**
	 * Writes pairs of path and content below root.
	 */
	static void files(Path root, String... pathsAndContents) throws IOException {
		// Arguments alternate path and content, so their count must be even.
		for (int i = 0; i < pathsAndContents.length; i += 2) {
			Path path = root.resolve(pathsAndContents[i]);
			Files.createDirectories(path.getParent());
			Files.writeString(path, pathsAndContents[i + 1]);
		}
	}

	/**
	 * An ESB project at 5.5.4 (an old .project without version) with two adapters, one of them
	 * defined in 0, and projects that are not migrated.
	 */
	static void esbX4db(Path x4db) throws IOException {
		// X1 is defined in 0 with version 2.1.0 and Y without one. esb.project has no Version, so
		// it counts as old. The dot folder, the up-to-date current project, X4modules and .repo
		// must all stay as written.
		files(x4db, "0/fa_definitions.xml", "<adapters><adapter code='X1' version='2.1.0'/><adapter code='Y'/></adapters>",
				"repo/esb/esb.project", "<projectDescription><name>esb</name></projectDescription>",
				"repo/esb/Adapters/a.fa", "<adapter code='X1'/>",
				"repo/esb/Adapters/b.fa", "<adapter code='Y'/>",
				"repo/esb/Processes/p.wrf", "<process/>",
				"repo/.hidden/.hidden.project", "",
				"repo/current/current.project", "<projectDescription><Version>6.3.0</Version><ESB/></projectDescription>",
				"X4modules/m/m.project", "",
				".repo/p/p.project", "");
	}

	/**
	 * The simulate flag is passed straight to the configuration; everything else uses the defaults
	 * of the builder.
	 */
	private List<?> update(boolean simulate) {
		return new X4ProjectMigration(new UpdateConfiguration.Builder(x4db, Version.getCurrentVersion()).toSimulate(simulate).build()).update();
	}

	private String read(String path) throws IOException {
		return Files.readString(x4db.resolve(path));
	}

	@Test
	void migratesEveryProjectOfTheX4db() throws IOException {
		esbX4db(x4db);

		// esb is the only project that needs migration, so the list has one entry.
		assertEquals(1, update(false).size());

		String description = read("repo/esb/esb.project");
		assertTrue(description.contains("<Version>6.3.0</Version>"), description);
		assertTrue(description.contains("<ESB>"), description);
		// The migrated description lists the project's files by their path relative to the project
		// folder.
		assertTrue(description.contains("<Path path=\"Processes/p.wrf\"/>"), description);
		assertTrue(read("repo/esb/Adapters/a.fa").contains("version=\"2.1.0\""));
		// Y is defined without a version
		assertTrue(read("repo/esb/Adapters/b.fa").contains("version=\"1.0.0\""));
		// Empty files prove that these descriptions were never rewritten.
		for (String untouched : new String[] { "repo/.hidden/.hidden.project", "X4modules/m/m.project", ".repo/p/p.project" }) {
			assertEquals("", read(untouched), untouched);
		}
	}

	@ParameterizedTest
	@CsvSource({ "Processes/Main.bpm, <BPM>", "Other/Main.bpm, <LegacyBPM>", "Adapters/a.fa, <ESB>", "Other/a.txt, <LegacyESB>",
			"WebResources/index.xhtml, '<Portal baseUrl=\"http://host/p\" webResources=\"WebResources\">'" })
	void detectsTheProjectType(String file, String type) throws IOException {
		boolean portal = type.startsWith("<Portal");
		// For the cases that are not portals, projects.xml registers q/WebResources, so p is never
		// listed there.
		files(x4db, "repo/p/p.project", "", "repo/p/" + file, "<x/>", "repo/X4WebIDE_Instance/Config/dbTypes.xml", "<db/>",
				"repo/X4WebIDE_Instance/Config/projects.xml", "<Projects><Project path='" + (portal ? "p" : "q") + "/WebResources' baseUrl='http://host/p'/></Projects>");

		// Passing a ProjectUpdateConfiguration migrates only the given project folder.
		new X4ProjectMigration(new UpdateConfiguration.Builder(x4db, Version.getCurrentVersion()).build())
				.update(ProjectUpdateConfiguration.builder().withProjectPath(x4db.resolve("repo/p")).build());

		assertTrue(read("repo/p/p.project").contains(type), read("repo/p/p.project"));
		// Only a project detected as a portal gets a dbConfig.xml in its WebResources.
		assertEquals(portal, Files.exists(x4db.resolve("repo/p/WebResources/dbConfig.xml")));
	}

	@ParameterizedTest
	@ValueSource(strings = { "6.3.0", "7.0.0" })
	void skipsUpToDateAndNewerProjects(String version) throws IOException {
		String description = "<projectDescription><Version>" + version + "</Version><ESB/></projectDescription>";
		files(x4db, "repo/p/p.project", description, "repo/p/Adapters/a.fa", "<adapter code='X1'/>");

		// A version equal to or above the target 6.3.0 means no migration, so even the adapter
		// without a version stays as it is.
		assertTrue(update(false).isEmpty());
		assertEquals(description, read("repo/p/p.project"));
		assertEquals("<adapter code='X1'/>", read("repo/p/Adapters/a.fa"));
	}

	@ParameterizedTest
	@ValueSource(booleans = { true, false })
	void legacyProjectsAreSynchronizedOnlyWhenAsked(boolean synchronize) throws IOException {
		files(x4db, "repo/leg/leg.project", "", "repo/leg/Other/a.txt", "x");

		String log = X4ConfigurationMigrationTest.logOf(() -> new X4ProjectMigration(
				new UpdateConfiguration.Builder(x4db, Version.getCurrentVersion()).toSynchronize(synchronize).build()).update());
		// The LegacyESB type is written in both cases; the flag only decides whether
		// synchronization runs.
		assertTrue(read("repo/leg/leg.project").contains("<LegacyESB>"));
		assertEquals(synchronize, log.contains("Synchronizing classic project leg"), log);
	}

	@Test
	void simulationChangesNothing() throws IOException {
		esbX4db(x4db);

		// A simulation still reports the project it would migrate, while both files keep their old
		// content.
		assertEquals(1, update(true).size());
		assertEquals("<projectDescription><name>esb</name></projectDescription>", read("repo/esb/esb.project"));
		assertEquals("<adapter code='X1'/>", read("repo/esb/Adapters/a.fa"));
	}
}
