/*
 * Runs the command-line entry point with only an X4DB folder (-d) and checks both what it prints
 * and the migrated project files. System.out is replaced by an in-memory stream for the call and
 * restored in finally, so later tests print to the console again even if main throws.
 */
package de.lanritro.x4.server.migration.x4db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

	@Test
	void migratesTheProjectsBelowTheFolderAndLogsTheProgress(@TempDir Path x4db) throws IOException {
		X4ProjectMigrationTest.esbX4db(x4db);
		// An empty description next to a file under Other gives a classic project; the expected
		// log shows that main synchronizes it without any extra option.
		X4ProjectMigrationTest.files(x4db, "repo/leg/leg.project", "", "repo/leg/Other/a.txt", "x");
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		// Autoflush makes every println reach the buffer before it is read.
		System.setOut(new PrintStream(console, true));
		try {
			Main.main(new String[] { "-d", x4db.toString() });
		} finally {
			System.setOut(out);
		}

		String log = console.toString();
		// Each line only has to appear somewhere in the output; their order is not checked.
		for (String line : new String[] { "Updating project repo/esb from 5.5.4 to 6.3.0 ...", "Creating project description files ...",
				"Adding version to adapters ...", "Project repo/current is up-to-date: 6.3.0",
				"Synchronizing classic project leg" }) {
			assertTrue(log.contains(line), log);
		}
		assertTrue(Files.readString(x4db.resolve("repo/esb/esb.project")).contains("<ESB>"));
		assertTrue(Files.readString(x4db.resolve("repo/esb/Adapters/a.fa")).contains("version=\"2.1.0\""));
		// The project in the dot folder is skipped, so its empty description is never rewritten.
		assertEquals("", Files.readString(x4db.resolve("repo/.hidden/.hidden.project")));
	}
}
