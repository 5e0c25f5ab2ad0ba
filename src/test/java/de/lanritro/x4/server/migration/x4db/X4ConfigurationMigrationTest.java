/*
 * Runs the installation migration end to end and provides the fixtures that the other migration
 * tests import. previousInstallation and newInstallation lay out two installations under one
 * temporary folder. builder points a configuration at the new installation, with X4DB and backup
 * as its siblings. logOf captures what the root log4j logger writes during a run. The tests cover
 * a full Main run, a run fed only by the backup folder, a simulation that writes nothing, and the
 * release of file handles by the steps that rewrite XML.
 */
package de.lanritro.x4.server.migration.x4db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanritro.x4.server.migration.configfiles_601.AdaptModule;
import de.lanritro.x4.server.migration.shared.UpdateConfiguration;
import de.lanritro.x4.server.shared.project.beans.Version;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class X4ConfigurationMigrationTest {

	/**
	 * Module folder path relative to a WildFly home; callers put the WildFly folder in front and a
	 * module name such as adapter or extensions after it, which the trailing slash allows.
	 */
	public static final String MODULE = "modules/system/layers/base/de/lanritro/x4/";

	private static final String WILDFLY_14_STANDALONE = """
			<server xmlns="urn:jboss:domain:8.0"><extensions/><management/><profile>
			<subsystem xmlns="urn:jboss:domain:logging:6.0"/>
			<subsystem xmlns="urn:jboss:domain:datasources:5.0"><datasources>
			<datasource jndi-name="java:/X4DS"><driver>postgresql</driver></datasource><drivers/></datasources></subsystem>
			<subsystem xmlns="urn:jboss:domain:ejb3:5.0"/><subsystem xmlns="urn:jboss:domain:io:3.0"/>
			<subsystem xmlns="urn:jboss:domain:security:2.0"/><subsystem xmlns="urn:jboss:domain:transactions:5.0"/>
			<subsystem xmlns="urn:jboss:domain:undertow:7.0"><server name="s">
			<http-listener name="default" record-request-start-time="true"/><https-listener name="https"/></server></subsystem>
			<subsystem xmlns="urn:jboss:domain:webservices:2.0"/></profile>
			<interfaces><interface name="public"><inet-address value="0.0.0.0"/></interface></interfaces>
			<socket-binding-group name="s"><socket-binding name="http" port="8081"/></socket-binding-group></server>""";

	/**
	 * Every fixture path, including X4DB, backup, old and new, is resolved below this folder.
	 */
	@TempDir
	Path dir;

	@Test
	void mainMigratesTheInstallationThroughTheBackupFolder() throws IOException {
		Path old = previousInstallation(dir);
		Path now = newInstallation(dir);
		// Arguments: -d gets the new X4DB, -i the new installation, -f the previous one, -b the
		// backup folder and -v the installed version 5.5.4.
		Main.main(new String[] { "-d", dir.resolve("X4DB").toString(), "-i", now.toString(), "-f", old.toString(), "-b",
				dir.resolve("backup").toString(), "-v", "5.5.4" });

		// custom.war travels through the backup folder into the new deployments, while the 5.5.4
		// product war does not.
		assertEquals("custom", Files.readString(dir.resolve("backup/custom.war")));
		assertEquals("custom", Files.readString(now.resolve("wildfly/standalone/deployments/custom.war")));
		assertEquals("old", Files.readString(now.resolve("wildfly/" + MODULE + "adapter/main/module.xml")));
		// The schedule comes from oldX4DB, the repository named in the old X4config.xml, and lands
		// in the new X4DB.
		assertEquals("<schedule old=\"true\"/>", Files.readString(dir.resolve("X4DB/0/schedule.xml")));
		// X4config.xml keeps the old mail value, but the license file and temporary folder now
		// point below the new installation and the repository path points at the new X4DB.
		assertContains(Files.readString(now.resolve("X4config.xml")), "<licenseFile>" + now.resolve("x4.license") + "<",
				"<temporaryDir>" + now.resolve("temp") + "<", "<mail>old</mail>",
				"<repositoryPath>" + dir.resolve("X4DB") + "<");
		// The extensions module, which exists only in the old installation, gains dependencies on
		// three database driver modules.
		assertContains(Files.readString(now.resolve("wildfly/" + MODULE + "extensions/main/module.xml")),
				"\"com.microsoft.sqlserver\"", "\"org.postgresql\"", "\"org.sqlite\"");
		String standalone = Files.readString(now.resolve("wildfly/standalone/configuration/standalone.xml"));
		// The old settings (ejb3, X4DS, the interface, the port) must survive together with what
		// the versioned steps add: the sqlite driver, logging 8.0, DMNFEELHelper and
		// max-post-size.
		assertContains(standalone, "org.jboss.as.ejb3", "java:/X4DS", "0.0.0.0", "8081", "module=\"org.sqlite\"",
				"logging:8.0", "DMNFEELHelper", "max-post-size");
		// No element may end up with xmlns="", which would take it out of the server's default
		// namespace.
		assertFalse(standalone.contains("xmlns=\"\""), standalone);
		String templates = Files.readString(dir.resolve("X4DB/0/Templates/Templates.xml"));
		// The template that had no id gets a 36-character id of hex digits and hyphens and keeps
		// its Content; (?s) lets .* span line breaks.
		assertTrue(templates.matches("(?s).*<Template id=\"[0-9a-f-]{36}\" name=\"t\">\\s*<Content/>.*"), templates);
		assertTrue(templates.contains("<Template id=\"kept\"/>"), templates);
	}

	@Test
	void withoutPreviousInstallationOnlyTheBackupFolderIsUsed() throws IOException {
		Path now = newInstallation(dir);
		// Without a previous installation, the backup folder is the only source: one file at its
		// root and an X4DB subtree.
		write(dir.resolve("backup/mgmt-users.properties"), "backup");
		write(dir.resolve("backup/X4DB/0/schedule.xml"), "backup");
		// Leaving out withInstallationX4PathFrom is what makes the run have no previous
		// installation.
		new X4ConfigurationMigration(builder(now).build()).update();

		assertEquals("backup", Files.readString(now.resolve("wildfly/standalone/configuration/mgmt-users.properties")));
		assertEquals("backup", Files.readString(dir.resolve("X4DB/0/schedule.xml")));
		// Neither source holds a standalone.xml, so the one written by newInstallation is expected
		// to stay as it is.
		assertEquals("<server/>", Files.readString(now.resolve("wildfly/standalone/configuration/standalone.xml")));
	}

	@Test
	void simulateListsTheStepsAboveTheInstalledVersionInOrderAndWritesNothing() throws IOException {
		Path old = previousInstallation(dir);
		Path now = newInstallation(dir);
		// With installed version 6.0.1 and simulation on, the run only logs the steps it would
		// take.
		String log = logOf(() -> new X4ConfigurationMigration(builder(now).withInstallationX4PathFrom(old.toString())
				.withInstalledVersion("6.0.1").toSimulate(true).build()).update());

		// Each step logs a line with "Class: " and its qualified class name; the 10 characters of
		// "migration." are dropped, leaving for example configfiles_605.AdaptStandalone.
		List<String> steps = Arrays.stream(log.split("\\R")).filter(e -> e.contains("Class: "))
				.map(e -> e.substring(e.indexOf("migration.") + 10)).collect(Collectors.toList());
		// 10 steps in all: six steps from configfiles that run for any version, then one
		// standalone step for each version above 6.0.1 in ascending order, without the 6.0.1 step
		// itself.
		assertEquals(10, steps.size(), log);
		assertTrue(steps.subList(0, 6).stream().allMatch(e -> e.startsWith("configfiles.")), log);
		assertEquals(Arrays.asList("configfiles_605.AdaptStandalone", "configfiles_610.AdaptStandalone",
				"configfiles_620.AdaptStandalone", "configfiles_630.AdaptStandalone"), steps.subList(6, 10));
		// A simulation must not create the backup folder, and both config files keep the content
		// the fixtures wrote.
		assertFalse(Files.exists(dir.resolve("backup")));
		assertEquals("<server/>", Files.readString(now.resolve("wildfly/standalone/configuration/standalone.xml")));
		assertEquals(x4config(dir.resolve("X4DB"), "new"), Files.readString(now.resolve("X4config.xml")));
	}

	@Test
	void theStepsThatRewriteModuleAndStandaloneLeaveNoFileOpen() throws IOException {
		Path now = newInstallation(dir);
		Path module = now.resolve("wildfly/" + MODULE + "extensions/main/module.xml");
		Path standalone = now.resolve("wildfly/standalone/configuration/standalone.xml");
		write(module, "<module xmlns=\"urn:jboss:module:1.1\"><dependencies/></module>");
		write(standalone, WILDFLY_14_STANDALONE);
		UpdateConfiguration configuration = builder(now).build();

		// After each step the count is taken at once, so a reader or writer the step left open
		// would still show as a handle to that file.
		new AdaptModule(configuration).execute();
		assertEquals(0, openHandlesTo(module));
		new de.lanritro.x4.server.migration.configfiles_605.AdaptStandalone(configuration).execute();
		assertEquals(0, openHandlesTo(standalone));
		new de.lanritro.x4.server.migration.configfiles_610.AdaptStandalone(configuration).execute();
		assertEquals(0, openHandlesTo(standalone));
		assertContains(Files.readString(module), "org.sqlite");
		// The content checks confirm the steps really rewrote both files and did not just skip
		// them.
		assertContains(Files.readString(standalone), "DMNFEELHelper", "microprofile-metrics");
	}

	/**
	 * X4DB and backup are siblings of the installation, so dir/new gives dir/X4DB and dir/backup;
	 * the target is the current version, and the returned Builder still takes options before
	 * build.
	 */
	public static UpdateConfiguration.Builder builder(Path installation) {
		Path x4db = installation.resolveSibling("X4DB");
		return new UpdateConfiguration.Builder(x4db, Version.getCurrentVersion())
				.withInstallationX4Path(installation.toString())
				.withBackupFolder(installation.resolveSibling("backup").toString());
	}

	/**
	 * A previous installation in wildfly-14.0.1.Final, its X4DB at oldX4DB.
	 */
	public static Path previousInstallation(Path dir) throws IOException {
		// The old X4config.xml names dir/oldX4DB as its repository, so a migration must read that
		// path to find the old data.
		Path old = dir.resolve("old");
		Path wildfly = old.resolve("wildfly-14.0.1.Final");
		write(old.resolve("X4config.xml"), x4config(dir.resolve("oldX4DB"), "old"));
		write(wildfly.resolve("standalone/configuration/standalone.xml"), WILDFLY_14_STANDALONE);
		write(wildfly.resolve("standalone/configuration/mgmt-users.properties"), "old");
		write(wildfly.resolve(MODULE + "extensions/main/module.xml"),
				"<module xmlns=\"urn:jboss:module:1.1\"><dependencies/></module>");
		// The content "old" lets tests see which side won when folders are merged.
		write(wildfly.resolve(MODULE + "adapter/main/module.xml"), "old");
		// A product war of the installed version and a custom war, so the war step has one of each
		// to tell apart.
		write(wildfly.resolve("standalone/deployments/x4-5.5.4.war"), "product");
		write(wildfly.resolve("standalone/deployments/custom.war"), "custom");
		write(dir.resolve("oldX4DB/0/schedule.xml"), "<schedule old=\"true\"/>");
		return old;
	}

	/**
	 * A new installation in wildfly, its X4DB at X4DB with templates, one of them without id.
	 */
	public static Path newInstallation(Path dir) throws IOException {
		Path now = dir.resolve("new");
		// The new X4config.xml points at dir/X4DB, the same folder builder uses.
		write(now.resolve("X4config.xml"), x4config(dir.resolve("X4DB"), "new"));
		write(now.resolve("wildfly/standalone/configuration/standalone.xml"), "<server/>");
		write(now.resolve("wildfly/standalone/deployments/x4-6.3.0.war"), "product");
		write(now.resolve("wildfly/" + MODULE + "adapter/main/module.xml"), "new");
		// Only the folder is created; module.xml must come from the old installation.
		Files.createDirectories(now.resolve("wildfly/" + MODULE + "extensions/main"));
		// The first template has no id and the second has the id kept; the full run checks both.
		write(dir.resolve("X4DB/0/Templates/Templates.xml"),
				"<Templates><Template name=\"t\"><Content/></Template><Template id=\"kept\"/></Templates>");
		return now;
	}

	/**
	 * License and temporary folder get the short values l and t so that a migrated file shows they
	 * were replaced, and mail records which installation a file came from.
	 */
	private static String x4config(Path x4db, String mail) {
		return "<config><x4><licenseFile>l</licenseFile><temporaryDir>t</temporaryDir><mail>" + mail
				+ "</mail></x4><xstore><repositoryPath>" + x4db + "</repositoryPath></xstore></config>";
	}

	/**
	 * How many file handles of this process are open on the file (Linux).
	 */
	private static long openHandlesTo(Path file) throws IOException {
		// Links in /proc/self/fd point at resolved paths, so the file's real path is what they are
		// compared against; toRealPath throws if the file does not exist.
		String realFile = file.toRealPath().toString();
		// Each entry is a symbolic link to whatever that descriptor has open; the descriptor used
		// for this listing points at the directory, so it never matches the file.
		try (Stream<Path> handles = Files.list(Paths.get("/proc/self/fd"))) {
			return handles.filter(e -> {
				try {
					return Files.readSymbolicLink(e).toString().equals(realFile);
				} catch (IOException notALink) {
					return false;
				}
			}).count();
		}
	}

	/**
	 * Parent folders are created first, so fixtures can write deep paths in one call; writeString
	 * replaces any existing content.
	 */
	public static void write(Path file, String content) throws IOException {
		Files.createDirectories(file.getParent());
		Files.writeString(file, content);
	}

	/**
	 * On failure the message names the missing part and shows the whole text.
	 */
	public static void assertContains(String text, String... parts) {
		for (String part : parts) {
			assertTrue(text.contains(part), part + " in " + text);
		}
	}

	/**
	 * What the run logs.
	 */
	public static String logOf(Runnable run) {
		StringWriter log = new StringWriter();
		// SimpleLayout writes each event as its level and message on one line.
		WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
		// The appender is attached to the root logger, so it receives events from every logger
		// that passes its output up to the root.
		Logger.getRootLogger().addAppender(appender);
		try {
			run.run();
		} finally {
			// Removed in finally, so the appender never captures output from later tests even when
			// run throws.
			Logger.getRootLogger().removeAppender(appender);
		}
		return log.toString();
	}
}
