/*
 * Tests the project model: how Project looks up and lists RepositoryPath entries, how
 * ProjectDescription is written to XML and read back, how RepositoryPath sorts, and how Version
 * parses and compares. All paths from the helpers belong to repository "r", project "p". All
 * projects are BPM at version 6.3.0, so a path built with project "q" works as a path of a
 * different project.
 */
package de.lanritro.x4.server.shared.project.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanritro.x4.server.shared.xml.schema.SchemaFromJaxb;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.junit.jupiter.api.Test;

class ProjectModelTest {

	/** A path of project "p"; a trailing slash marks a folder. */
	private static RepositoryPath path(String path) {
		// String.split drops trailing empty strings, so "Resources/" gives the single segment
		// "Resources", with the folder flag set by the trailing slash.
		return new RepositoryPath("r", "p", path.endsWith("/"), RepositoryMembership.INCLUDED, path.split("/"));
	}

	private static Project project(String... paths) {
		// The paths are collected into a set, so the order of the arguments does not matter and
		// duplicates collapse.
		return new Project("r", "p", UUID.randomUUID(), ProjectType.BPM, "6.3.0", new ProjectProperties(),
				Arrays.stream(paths).map(ProjectModelTest::path).collect(Collectors.toSet()), false);
	}

	private static ProjectDescription bpmDescription(String... paths) {
		ProjectDescription description = new ProjectDescription();
		description.setProject(new BPMProject());
		// The regex strips only the final slash; "Resources/Empty/" becomes path "Resources/Empty"
		// with folder true.
		Arrays.stream(paths).map(e -> new ProjectDescriptionPath(e.replaceAll("/$", ""), e.endsWith("/")))
				.forEach(description.getProjectPaths()::add);
		return description;
	}

	@Test
	void projectFindsPathsFilesAndItsConfiguration() {
		Project project = project("p.pld", "Processes/Main.bpm/Sub.wrf", "Resources/img/a.png");

		// Only the entry under Resources is returned; the configuration file and the process
		// entries elsewhere are left out.
		assertEquals(List.of(path("Resources/img/a.png")), project.getAllFilesAndEmptyDirectories(path("Resources/")));
		assertTrue(project.findProjectConfiguration(FileType.pld).isPresent());
		assertFalse(project.findProjectConfiguration(FileType.wsinc).isPresent());
		// The parent of a path inside Main.bpm is a file of type bpm, not a folder, so a process
		// file can have entries below it.
		RepositoryPath process = path("Processes/Main.bpm/Sub.wrf").getParent();
		assertTrue(process.isFile());
		assertEquals(FileType.bpm, process.getFileType());
		assertEquals("r/p/Processes/Main.bpm", process.toX4dbPathString());
		// Only the child is stored, yet contains finds the parent.
		assertTrue(project.contains(process));
		// A path of project "q" cannot be added to project "p".
		assertThrows(IllegalArgumentException.class, () -> project.add(new RepositoryPath("r", "q", false, "a.txt")));
		project.remove(path("p.pld"));
		assertFalse(project.contains(path("p.pld")));
	}

	@Test
	void findRepositoryPathFindsAFolderImpliedByAStoredFile() {
		Project project = project("Resources/img/a.png", "Resources/imgs.txt");

		assertEquals(path("Resources/img/"), project.findRepositoryPath(path("Resources/img/")).get());
		// Lookup ignores case: "RESOURCES/IMG/" matches the stored "Resources/img".
		assertTrue(project.contains(path("RESOURCES/IMG/")));
		// "im" is a text prefix of "img" but not a segment of any stored path, so it must not
		// match; the same holds for a path below the file a.png.
		assertFalse(project.contains(path("Resources/im/")));
		assertFalse(project.contains(path("Resources/img/a.png/x")));
		// The project root is not treated as one of the project's own entries.
		assertFalse(project.contains(project.getProjectRootRepositoryPath()));
	}

	@Test
	void getAllFilesAndEmptyDirectoriesListsOnlyTheContentOfTheFolder() {
		// Resources2 and Resources.old begin with the text "Resources", so a plain string-prefix
		// match would wrongly list their files.
		Project project = project("Resources/a.txt", "Resources/b/", "Resources2/c.txt", "Resources.old/d.txt", "Services/e.txt");

		assertEquals(List.of(path("Resources/a.txt"), path("Resources/b/")), project.getAllFilesAndEmptyDirectories(path("Resources/")));
		// An empty folder lists nothing, not even itself.
		assertEquals(List.of(), project.getAllFilesAndEmptyDirectories(path("Resources/b/")));
		assertEquals(List.of(), project.getAllFilesAndEmptyDirectories(new RepositoryPath("r", "q", true, "Resources")));
		// From the root, all five stored entries are listed.
		assertEquals(5, project.getAllFilesAndEmptyDirectories(project.getProjectRootRepositoryPath()).size());
	}

	@Test
	void projectDescriptionIsWrittenAndReadBackWithItsTypeAndPaths() throws Exception {
		// "resources/empty" differs from "Resources/Empty" only in case; the expected XML has only
		// two Path elements, so one of the two is dropped when written.
		ProjectDescription description = bpmDescription("Processes/Main.bpm", "Resources/Empty/", "resources/empty");
		JAXBContext context = JAXBContext.newInstance(ProjectDescription.class);
		StringWriter xml = new StringWriter();
		context.createMarshaller().marshal(description, xml);

		assertTrue(xml.toString().contains("<BPM><Path path=\"Processes/Main.bpm\"/><Path path=\"Resources/Empty\" folder=\"true\"/></BPM>"),
				xml.toString());
		Unmarshaller unmarshaller = context.createUnmarshaller();
		// Reading back against a schema generated from the same JAXB context checks that the
		// written XML is also valid under the model's own schema.
		unmarshaller.setSchema(new SchemaFromJaxb().generateSchema(context));
		ProjectDescription read = (ProjectDescription) unmarshaller.unmarshal(new StringReader(xml.toString()));
		assertEquals(ProjectType.BPM, read.getProjectType());
		assertEquals(description.getProject(), read.getProject());
		assertTrue(read.findRepositoryPath(new ProjectDescriptionPath("Resources/Empty")).get().isFolder());
		// The test never sets the UUID, version or properties, so these are the defaults of a new
		// ProjectDescription, and they must survive the round trip.
		assertEquals(description.getUuid(), read.getUuid());
		assertEquals("6.3.0", read.getVersion());
		ProjectProperties properties = new ProjectProperties();
		properties.setProperty("disableWebService", false);
		assertEquals(properties, read.getProjectProperties());
	}

	@Test
	void projectDescriptionFindsTheParentsOfAStoredPath() {
		ProjectDescription description = bpmDescription("Processes/Main.bpm/Sub.wrf/Deep.wrf");

		// The lookup ignores case but returns the stored casing, here "Processes/Main.bpm", and
		// marks the parent of a stored path as a file because it ends in .bpm.
		ProjectDescriptionPath process = description.findRepositoryPath(new ProjectDescriptionPath("processes/main.bpm")).get();
		assertEquals("Processes/Main.bpm", process.getPath());
		assertFalse(process.isFolder());
		// A path below a .bpm entry gets a real path in which that segment carries ".virtual", for
		// example "Processes/Main.bpm.virtual/Sub.wrf".
		assertEquals("Processes/Main.bpm.virtual/Sub.wrf",
				description.findRepositoryPath(new ProjectDescriptionPath("Processes/Main.bpm/Sub.wrf")).get().getRealPath());
		assertTrue(description.findRepositoryPath(new ProjectDescriptionPath("Processes")).get().isFolder());
		// "Process" is only a text prefix of "Processes", so it is not found; an empty
		// ProjectDescriptionPath is not found either.
		assertFalse(description.findRepositoryPath(new ProjectDescriptionPath("Process")).isPresent());
		assertFalse(description.findRepositoryPath(new ProjectDescriptionPath()).isPresent());
	}

	@Test
	void aParentWhoseSegmentsNeedNoConversionHasNoRealPath() throws Exception {
		ProjectDescription description = bpmDescription("Processes/Main.bpm/Sub.wrf");
		ProjectDescriptionPath process = description.findRepositoryPath(new ProjectDescriptionPath("Processes/Main.bpm")).get();

		// Neither segment of "Processes/Main.bpm" needs converting, so the real path stays null
		// and no attribute for it is written.
		assertNull(process.getRealPath());
		ProjectDescription written = bpmDescription();
		written.getProjectPaths().add(process);
		StringWriter xml = new StringWriter();
		JAXBContext.newInstance(ProjectDescription.class).createMarshaller().marshal(written, xml);
		assertTrue(xml.toString().contains("<Path path=\"Processes/Main.bpm\"/>"), xml.toString());
	}

	@Test
	void pathsOfTwoProjectsWithTheSameSegmentsStayApartInASortedSet() {
		RepositoryPath first = new RepositoryPath("r", "p", false, "a.txt");
		RepositoryPath second = new RepositoryPath("r", "q", false, "a.txt");

		// Two paths with the same segments but different projects stay as two entries, ordered p
		// before q, so the comparison takes the project into account.
		assertEquals(List.of(first, second), List.copyOf(new TreeSet<>(List.of(second, first))));
	}

	@Test
	void versionsParseAndOrderByTheirNumbers() {
		Version snapshot = new Version("6.10.2-SNAPSHOT");

		assertEquals(List.of(6, 10, 2), List.of(snapshot.getMajor(), snapshot.getMinor(), snapshot.getPatch()));
		assertTrue(snapshot.isSnapshot());
		assertEquals("6.10.2-SNAPSHOT", snapshot.toVersionString());
		assertTrue(new Version("6.9.9").isLessThan(new Version("6.10.0")));
		assertTrue(new Version("7.0.0").isGreaterThan(new Version("6.99.99")));
		// compareTo ignores the SNAPSHOT suffix but equals does not, so these two versions sort as
		// equal yet are not equal.
		assertEquals(0, snapshot.compareTo(new Version(6, 10, 2)));
		assertNotEquals(snapshot, new Version(6, 10, 2));
		assertTrue(Version.getCurrentVersion().isSame(new Version(6, 3, 0)));
		// A null, too few or too many parts, and a part that is not a number are each refused.
		for (String invalid : new String[] { null, "6.3", "6.3.0.1", "6.3.x" }) {
			assertThrows(IllegalArgumentException.class, () -> new Version(invalid), invalid);
		}
	}
}
