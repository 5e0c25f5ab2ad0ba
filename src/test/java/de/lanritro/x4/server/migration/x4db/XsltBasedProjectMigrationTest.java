/*
 * Tests XsltBasedProjectMigration through a small subclass that selects .wrf and .xml files and
 * names a stylesheet on the classpath. The tests check which files are rewritten and what the
 * result looks like: an XML declaration is put first, the .wrf keeps its layout, and the .xml
 * comes back indented by four spaces with a final newline. A stylesheet that cannot be found must
 * leave files alone. A file that is not XML must fail with its path in the message.
 */
package de.lanritro.x4.server.migration.x4db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.lanritro.x4.server.migration.shared.ProjectUpdateConfiguration;
import de.lanritro.x4.server.shared.project.beans.FileType;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XsltBasedProjectMigrationTest {

	/**
	 * Expected at the very start of every rewritten file, with no line break after it.
	 */
	private static final String DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	@TempDir
	Path x4db;

	/**
	 * Marks every .wrf and .xml file of the project with its project and file name.
	 */
	static class MarkProjectFiles extends XsltBasedProjectMigration {

		/**
		 * A field and not a constant, so one instance can be pointed at a stylesheet that does not
		 * exist.
		 */
		String xsltLocation = "/de/lanritro/x4/server/migration/x4db/markProjectFile.xsl";

		MarkProjectFiles(ProjectUpdateConfiguration configuration, FileAccess fileAccess) {
			super(configuration, fileAccess);
		}

		@Override
		protected boolean toBeTransformed(Path path) {
			// The choice rests on FileType.valueOf, so the .fa adapter is never handed to the
			// stylesheet.
			return FileType.valueOf(path) == FileType.wrf || FileType.valueOf(path) == FileType.xml;
		}

		@Override
		protected String xsltLocation() {
			return xsltLocation;
		}
	}

	/**
	 * The project folder is named proj, and that name appears in the marks the stylesheet writes.
	 */
	private MarkProjectFiles step() {
		Path project = x4db.resolve("repo/proj");
		return new MarkProjectFiles(ProjectUpdateConfiguration.builder().withProjectPath(project).build(),
				new DefaultFileSystemAccess());
	}

	private Path write(String file, String content) throws IOException {
		Path path = x4db.resolve("repo/proj").resolve(file);
		Files.createDirectories(path.getParent());
		return Files.writeString(path, content);
	}

	@Test
	void transformsSelectedFilesWithProjectAndFileName() throws IOException {
		// A .wrf inside a .virtual subfolder is still selected, and its mark uses the file name
		// Sub without extension.
		Path process = write("Processes/Main.bpm.virtual/Sub.wrf", "<process>\n\t<a/>\n</process>");
		Path config = write("config.xml", "<config><a/></config>");
		Path adapter = write("Adapters/a.fa", "<adapter><a/></adapter>");

		step().execute();

		assertEquals(DECLARATION + "<process by=\"proj/Sub\">\n\t<a/>\n</process>", Files.readString(process));
		assertEquals(DECLARATION + "<config by=\"proj/config\">\n    <a/>\n</config>\n", Files.readString(config));
		// The adapter file must stay the same byte for byte.
		assertEquals("<adapter><a/></adapter>", Files.readString(adapter));
	}

	@Test
	void leavesFilesWithoutStylesheetAndFailsOnUnreadableFile() throws IOException {
		Path config = write("config.xml", "<config/>");
		MarkProjectFiles step = step();
		// The same instance is reused after its location is changed; execute must then finish
		// without throwing and without writing.
		step.xsltLocation = "/missing.xsl";
		step.execute();
		assertEquals("<config/>", Files.readString(config));

		// The same config.xml is overwritten with text that is not XML.
		write("config.xml", "no xml");
		// A new step with the real stylesheet is used, and the message carries the file's path as
		// Path.toString gives it.
		RuntimeException e = assertThrows(RuntimeException.class, step()::execute);
		assertEquals("Failed to migrate file: " + config, e.getMessage());
	}
}
