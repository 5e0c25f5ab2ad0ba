/*
 * Tests renaming an adapter operation inside process files through a subclass that targets the
 * adapter class Mail and renames send to post. The project holds adapters that name Mail in three
 * different attributes, one adapter of another class, and one file that is not well-formed XML. It
 * also holds a main process and a sub-process in a .virtual folder, and each activity names an
 * adapter by its project path and an operation. Both processes are expected to be rewritten, but
 * only where the adapter matches and the operation is send.
 */
package de.lanritro.x4.server.migration.x4db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.lanritro.x4.server.migration.shared.ProjectUpdateConfiguration;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XsltBasedUpdateWrfAdapterOperationsTest {

	/**
	 * The three %s fill in the operations of the first three activities; the last three stay fixed
	 * and must never change: receive on a Mail adapter, send on an adapter of another class, and
	 * send on the broken adapter.
	 */
	private static final String PROCESS = "<process>\n"
			+ "\t<activity adapter=\"proj/Adapters/byName.fa\" operation=\"%s\"/>\n"
			+ "\t<activity adapter=\"proj/Adapters/byCode.fa\" operation=\"%s\"/>\n"
			+ "\t<activity adapter=\"proj/Adapters/byIXname.fa\" operation=\"%s\"/>\n"
			+ "\t<activity adapter=\"proj/Adapters/byName.fa\" operation=\"receive\"/>\n"
			+ "\t<activity adapter=\"proj/Adapters/other.fa\" operation=\"send\"/>\n"
			+ "\t<activity adapter=\"proj/Adapters/broken.fa\" operation=\"send\"/>\n"
			+ "</process>";

	@TempDir
	Path x4db;

	/**
	 * Renames the operation send of the Mail adapter to post.
	 */
	static class RenameMailSend extends XsltBasedUpdateWrfAdapterOperations {

		RenameMailSend(ProjectUpdateConfiguration configuration, FileAccess fileAccess) {
			super(configuration, fileAccess);
		}

		@Override
		protected String getAdapterClassName() {
			return "Mail";
		}

		@Override
		protected String getOldOperation() {
			return "send";
		}

		@Override
		protected String getNewOperation() {
			return "post";
		}
	}

	@Test
	void renamesOperationOfMatchingAdaptersInEveryProcess() throws IOException {
		// the repository name contains the project name
		Path project = x4db.resolve("myproj/proj");
		write(project.resolve("Adapters/byName.fa"), "<adapter name=\"Mail\" code=\"m1\"/>");
		write(project.resolve("Adapters/byCode.fa"), "<adapter code=\"Mail\"><x/></adapter>");
		write(project.resolve("Adapters/byIXname.fa"), "<adapter iXname=\"Mail\"/>");
		// Neither Ftp nor Mail2 equals Mail exactly, so this adapter's send must stay.
		write(project.resolve("Adapters/other.fa"), "<adapter name=\"Ftp\" code=\"Mail2\"/>");
		// This adapter cannot be parsed; its activity must be left as is without failing the step.
		write(project.resolve("Adapters/broken.fa"), "<adapter name=\"Mail\"");
		Path main = write(project.resolve("Processes/Main.wrf"), String.format(PROCESS, "send", "send", "send"));
		// In the sub-process the second activity uses get, which is not the old operation, so it
		// stays.
		Path sub = write(project.resolve("Processes/Main.wrf.virtual/Sub.wrf"), String.format(PROCESS, "send", "get", "send"));

		new RenameMailSend(ProjectUpdateConfiguration.builder().withProjectPath(project).build(),
				new DefaultFileSystemAccess()).execute();

		String declaration = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		// The XML declaration is put directly before the root element, with no line break.
		assertEquals(declaration + String.format(PROCESS, "post", "post", "post"), Files.readString(main));
		assertEquals(declaration + String.format(PROCESS, "post", "get", "post"), Files.readString(sub));
	}

	private static Path write(Path path, String content) throws IOException {
		Files.createDirectories(path.getParent());
		return Files.writeString(path, content);
	}
}
