/*
 * Tests the installation migration steps that run whatever the installed version is, using the
 * fixtures imported from X4ConfigurationMigrationTest. Each test builds an old installation under
 * dir/old and a new one under dir/new, runs one step with a configuration that points at both, and
 * then checks the new installation, the backup folder or the root log output. builder places the
 * backup folder next to the new installation, which is why the expected files are under
 * dir/backup.
 */
package de.lanritro.x4.server.migration.configfiles;

import static de.lanritro.x4.server.migration.x4db.X4ConfigurationMigrationTest.MODULE;
import static de.lanritro.x4.server.migration.x4db.X4ConfigurationMigrationTest.builder;
import static de.lanritro.x4.server.migration.x4db.X4ConfigurationMigrationTest.logOf;
import static de.lanritro.x4.server.migration.x4db.X4ConfigurationMigrationTest.newInstallation;
import static de.lanritro.x4.server.migration.x4db.X4ConfigurationMigrationTest.previousInstallation;
import static de.lanritro.x4.server.migration.x4db.X4ConfigurationMigrationTest.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanritro.x4.server.migration.shared.UpdateConfiguration;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MigrationFromAnyVersionTest {

	/**
	 * Each test gets a fresh folder and builds both installations inside it, so no test sees
	 * another's files.
	 */
	@TempDir
	Path dir;

	@Test
	void aFolderIsCopiedWithItsContentAndAMissingOneIsLogged() throws IOException {
		// The old module is under the versioned WildFly folder of the previous installation, and
		// the new one is under the plain wildfly folder.
		Path old = previousInstallation(dir).resolve("wildfly-14.0.1.Final/" + MODULE + "adapter");
		Path adapter = newInstallation(dir).resolve("wildfly/" + MODULE + "adapter");
		write(old.resolve("main/lib/old.jar"), "old");
		write(adapter.resolve("main/lib/new.jar"), "new");
		UpdateConfiguration configuration = builder(dir.resolve("new")).withInstallationX4PathFrom(dir.resolve("old").toString()).build();
		new MigrateAdapterFolder(configuration).execute();

		// The old folder is first copied whole to backup/adapter and then merged into the new
		// module.
		assertEquals("old", Files.readString(dir.resolve("backup/adapter/main/lib/old.jar")));
		// module.xml exists on both sides and the old content wins, while new.jar exists only in
		// the new folder and stays.
		assertEquals("old", Files.readString(adapter.resolve("main/module.xml")));
		assertEquals("old", Files.readString(adapter.resolve("main/lib/old.jar")));
		assertEquals("new", Files.readString(adapter.resolve("main/lib/new.jar")));

		// With the old folder removed, a second run on the same configuration takes the
		// missing-folder path, which must log a message and not throw.
		FileUtils.deleteDirectory(old.toFile());
		String log = logOf(() -> new MigrateAdapterFolder(configuration).execute());
		assertTrue(log.contains("adapter is not present to be migrated"), log);
	}

	@Test
	void theProductsOwnWarFilesAreNotCopied() throws IOException {
		Path old = previousInstallation(dir);
		Path now = newInstallation(dir);
		// This war carries the installed version 5.5.4 in its name, like the x4-5.5.4.war written
		// by the fixture, and neither of them may be carried over.
		write(old.resolve("wildfly-14.0.1.Final/standalone/deployments/X4PSupport-5.5.4.war"), "product");
		new MigrateCustomizedWarFiles(builder(now).withInstallationX4PathFrom(old.toString()).withInstalledVersion("5.5.4").build())
				.execute();

		// Both listings share one try block, so their directory handles close even when an
		// assertion fails.
		try (Stream<Path> backup = Files.list(dir.resolve("backup")); Stream<Path> deployments = Files.list(now.resolve("wildfly/standalone/deployments"))) {
			assertEquals(Set.of("custom.war"), backup.map(e -> e.getFileName().toString()).collect(Collectors.toSet()));
			// The new product war from newInstallation stays, and only custom.war is added next to
			// it.
			assertEquals(Set.of("custom.war", "x4-6.3.0.war"), deployments.map(e -> e.getFileName().toString()).collect(Collectors.toSet()));
		}
	}

	@Test
	void aFileMissingFromThePreviousInstallationIsLoggedAndTheOthersAreCopied() throws IOException {
		Path old = previousInstallation(dir);
		Path now = newInstallation(dir);
		// The fixtures write no application.keystore, so that file triggers the missing case while
		// the other files are still copied.
		String log = logOf(() -> new MigrateFilesFromConfigWildfly(builder(now).withInstallationX4PathFrom(old.toString()).build()).execute());

		assertTrue(log.contains("application.keystore is not present to be migrated"), log);
		assertEquals("old", Files.readString(now.resolve("wildfly/standalone/configuration/mgmt-users.properties")));
		// The copied standalone.xml is the old one in the domain 8.0 namespace; the new
		// installation held only "<server/>".
		assertTrue(Files.readString(now.resolve("wildfly/standalone/configuration/standalone.xml")).contains("domain:8.0"));
	}
}
