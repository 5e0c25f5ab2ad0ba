/*
 * Checks that the 6.3.0 standalone step adds an SQLite driver inside the datasources subsystem of
 * standalone.xml, and that running the step a second time does not add the driver again.
 */
package de.lanritro.x4.server.migration.configfiles_630;

import static de.lanritro.x4.server.migration.x4db.X4ConfigurationMigrationTest.builder;
import static de.lanritro.x4.server.migration.x4db.X4ConfigurationMigrationTest.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AdaptStandaloneTest {

	@Test
	void theSqliteDriverIsAddedOnceInTheDatasourcesNamespace(@TempDir Path dir) throws IOException {
		Path standalone = dir.resolve("new/wildfly/standalone/configuration/standalone.xml");
		// The datasources subsystem already holds an h2 driver, so the assertions can see where
		// the new driver is placed.
		write(standalone, "<server xmlns=\"urn:jboss:domain:10.0\"><profile><subsystem xmlns=\"urn:jboss:domain:datasources:5.0\">"
				+ "<datasources><drivers><driver name=\"h2\"/></drivers></datasources></subsystem></profile></server>");
		AdaptStandalone step = new AdaptStandalone(builder(dir.resolve("new")).build());
		step.execute();
		// The second run checks that the step is idempotent.
		step.execute();

		String xml = Files.readString(standalone);
		// split returns n+1 pieces for n matches that are not at the end of the text, so 2 means
		// the module attribute occurs exactly once.
		assertEquals(2, xml.split("module=\"org.sqlite\"").length, xml);
		// The new driver must directly follow h2 inside the same drivers element and carry its
		// driver-class.
		assertTrue(xml.contains("<drivers><driver name=\"h2\"/><driver name=\"sqlite\" module=\"org.sqlite\"><driver-class>"), xml);
	}
}
