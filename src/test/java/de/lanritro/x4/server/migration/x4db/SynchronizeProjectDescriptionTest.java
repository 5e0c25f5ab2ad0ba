/*
 * Checks that synchronizing a project description rewrites the Path entries only for the legacy
 * types. For LegacyESB and LegacyBPM the entry for gone.txt, which is not on disk, gives way to
 * foo/new.txt, which is. An ESB description keeps its entries as written.
 */
package de.lanritro.x4.server.migration.x4db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.lanritro.x4.server.migration.shared.ProjectUpdateConfiguration;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class SynchronizeProjectDescriptionTest {

	@ParameterizedTest
	@CsvSource({ "LegacyESB, true", "LegacyBPM, true", "ESB, false" })
	void synchronizesThePathsOfLegacyProjectsOnly(String type, boolean legacy, @TempDir Path x4db) throws IOException {
		// Paths in the description are relative to the project folder repo/p, so the real file
		// shows up as foo/new.txt.
		X4ProjectMigrationTest.files(x4db, "repo/p/p.project",
				"<projectDescription><Version>6.3.0</Version><" + type + "><Path path=\"gone.txt\"/></" + type + "></projectDescription>",
				"repo/p/foo/new.txt", "x");

		new SynchronizeProjectDescription(ProjectUpdateConfiguration.builder().withProjectPath(x4db.resolve("repo/p")).build()).execute();

		String description = Files.readString(x4db.resolve("repo/p/p.project"));
		// For legacy true, the real file must be added and the stale entry dropped; for false, the
		// reverse holds.
		assertEquals(legacy, description.contains("foo/new.txt"), description);
		assertEquals(!legacy, description.contains("gone.txt"), description);
	}
}
