/*
 * Tests the rules ProjectValidatorImpl applies when a path is created, deleted, renamed, moved,
 * copied or included, depending on the project's type and version. Each check returns normally
 * when the change is allowed and otherwise throws a ProjectValidationException subtype that names
 * the reason. Allowed cases are called directly, so an unexpected exception fails the test through
 * the throws clause. Paths belong to repository "r", project "p", and a trailing slash marks a
 * folder.
 */
package de.lanritro.x4.server.shared.project.validation;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanritro.x4.server.shared.exception.project.validation.AlreadyExistsProjectValidationException;
import de.lanritro.x4.server.shared.exception.project.validation.NotAllowedProjectValidationException;
import de.lanritro.x4.server.shared.exception.project.validation.ProjectValidationException;
import de.lanritro.x4.server.shared.exception.project.validation.RenameNotAllowedProjectValidationException;
import de.lanritro.x4.server.shared.exception.project.validation.WithinOutdatedProjectValidationException;
import de.lanritro.x4.server.shared.project.beans.Project;
import de.lanritro.x4.server.shared.project.beans.ProjectProperties;
import de.lanritro.x4.server.shared.project.beans.ProjectType;
import de.lanritro.x4.server.shared.project.beans.RepositoryMembership;
import de.lanritro.x4.server.shared.project.beans.RepositoryPath;

import java.util.Arrays;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ProjectValidatorImplTest {

    private final ProjectValidator validator = new ProjectValidatorImpl();

    /** A path of project "p"; a trailing slash marks a folder. */
    private static RepositoryPath path(String path) {
        return new RepositoryPath("r", "p", path.endsWith("/"), RepositoryMembership.INCLUDED, path.split("/"));
    }

    private static Project project(ProjectType type, String version, String... paths) {
        return new Project("r", "p", UUID.randomUUID(), type, version, new ProjectProperties(),
                Arrays.stream(paths).map(ProjectValidatorImplTest::path).collect(Collectors.toSet()), false);
    }

    @Test
    void validatesChangesOfAWebAppProject() throws ProjectValidationException {
        Project webApp = project(ProjectType.WEBAPP, "6.3.0", "p.wad", "Components/Order.list");

        // A .detail file may go into Components but a .xsl file may not, and neither may a name
        // containing a space.
        validator.mayCreate(webApp, path("Components/Customer.detail"));
        assertThrows(NotAllowedProjectValidationException.class, () -> validator.mayCreate(webApp, path("Components/a.xsl")));
        assertThrows(NotAllowedProjectValidationException.class,
                () -> validator.mayCreate(webApp, new RepositoryPath("r", "p", false, "Components", "a b.list")));
        // The project file p.wad itself cannot be deleted.
        assertThrows(NotAllowedProjectValidationException.class, () -> validator.mayDelete(webApp, path("p.wad")));
        // The Components folder cannot be renamed, though a file inside it can.
        assertThrows(RenameNotAllowedProjectValidationException.class, () -> validator.mayRename(webApp, path("Components/")));
        validator.mayRename(webApp, path("Components/Order.list"));
        // Only the .wad file counts as the project file of a web app.
        assertTrue(validator.isProjectFile(webApp, path("p.wad")));
        assertFalse(validator.isProjectFile(webApp, path("Components/Order.list")));
    }

    /**
     * Each row gives a project type, a path and whether mayCreate accepts it. For example, a BPM
     * process may hold a .wrf below it but not a nested .bpm, and folders named like a.virtual or
     * a.bpm are refused. The rows also show that ESB Resources takes x.png but not a.xsl, and that
     * a TEST project refuses even a Resources file.
     */
    @ParameterizedTest
    @CsvSource({
            "WEBAPP, p.wad, true",
            "WEBAPP, Services/Adapters/a.fa, true",
            "WEBAPP, Services/Processes/a.wrf/b.wrf, true",
            "WEBAPP, Services/notes.txt, false",
            "WEBAPP, Resources/a.list, false",
            "WEBAPP, readme.txt, false",
            "ADAPTER, p.nad, true",
            "ADAPTER, Icons/a.png, true",
            "ADAPTER, Icons/a.txt, false",
            "ADAPTER, other.nad, false",
            "BPM, Processes/Main.bpm, true",
            "BPM, Processes/Main.bpm/Sub.wrf, true",
            "BPM, Processes/Activities/Resources/a.xml, true",
            "BPM, Processes/Main.bpm/Sub.bpm, false",
            "BPM, Processes/Activities/Main.bpm, false",
            "BPM, Resources/a.wrf, false",
            "BPM, Resources/a.virtual/, false",
            "ESB, p.wsinc, true",
            "ESB, Processes/a.wrf, true",
            "ESB, Resources/x.png, true",
            "ESB, Resources/a.bpm/, false",
            "ESB, Processes/a.bpm, false",
            "ESB, Resources/a.xsl, false",
            "PORTAL, Portal/index.html, true",
            "PORTAL, Other/x.txt, true",
            "PORTAL, Build/x.js, false",
            "PORTAL, WebResources/_generated/x.js, false",
            "PORTAL, x.txt, false",
            "LEGACY_BPM, any/a.bpm, true",
            "LEGACY_BPM, any/a.list, false",
            "LEGACY_ESB, a.wrf, true",
            "LEGACY_ESB, a.bpm, false",
            "TEST, Resources/a.txt, false" })
    void mayCreateFollowsTheLayoutOfEachProjectType(ProjectType type, String path, boolean allowed) {
        // The project has no entries, so only the layout rules decide the outcome, never a name
        // clash.
        Project project = project(type, "6.3.0");
        if (allowed) {
            assertDoesNotThrow(() -> validator.mayCreate(project, path(path)));
        } else {
            assertThrows(NotAllowedProjectValidationException.class, () -> validator.mayCreate(project, path(path)));
        }
    }

    @Test
    void refusesAComponentFileWhoseBaseNameIsTakenInTheSameFolder() throws ProjectValidationException {
        Project webApp = project(ProjectType.WEBAPP, "6.3.0", "Components/Order.list");

        // "Order" is already taken in Components by Order.list, so Order.detail is refused even
        // with a different extension; the same name in a sub-folder is allowed.
        NotAllowedProjectValidationException e = assertThrows(NotAllowedProjectValidationException.class,
                () -> validator.mayCreate(webApp, path("Components/Order.detail")));
        assertEquals("Files with the same name are not allowed in the Components folder", e.getMessage());
        validator.mayCreate(webApp, path("Components/Sub/Order.detail"));
        // Including an existing path passes, but creating it again throws AlreadyExists, so
        // existence is a separate check from the layout rules.
        validator.mayInclude(webApp, path("Components/Order.list"));
        assertThrows(AlreadyExistsProjectValidationException.class, () -> validator.mayCreate(webApp, path("Components/Order.list")));
    }

    @Test
    void protectsAProjectFolderWhetherItsPathCarriesTheFolderOrTheFileFlag() {
        Project adapter = project(ProjectType.ADAPTER, "6.3.0", "Icons/a.png");

        // path("Icons") carries the file flag and path("Icons/") the folder flag; the folder must
        // be protected either way.
        for (RepositoryPath icons : new RepositoryPath[] { path("Icons/"), path("Icons") }) {
            assertThrows(NotAllowedProjectValidationException.class, () -> validator.mayDelete(adapter, icons));
            assertThrows(RenameNotAllowedProjectValidationException.class, () -> validator.mayRename(adapter, icons));
        }
    }

    @Test
    void refusesChangesWithinAnOutdatedProject() throws ProjectValidationException {
        // 6.2.9 is older than 6.3.0, so the project is outdated, while 6.3.0-SNAPSHOT and 7.0.0
        // are accepted. mayCopy refuses because the source project is outdated, even though the
        // target is current.
        Project outdated = project(ProjectType.ESB, "6.2.9", "Processes/a.wrf");
        Project current = project(ProjectType.ESB, "6.3.0-SNAPSHOT");

        assertThrows(WithinOutdatedProjectValidationException.class, () -> validator.mayCreate(outdated, path("Processes/b.wrf")));
        assertThrows(WithinOutdatedProjectValidationException.class, () -> validator.mayDelete(outdated, path("Processes/a.wrf")));
        assertThrows(WithinOutdatedProjectValidationException.class,
                () -> validator.mayCopy(outdated, path("Processes/a.wrf"), current, path("Processes/a.wrf")));
        validator.mayCreate(current, path("Processes/b.wrf"));
        validator.mayCreate(project(ProjectType.ESB, "7.0.0"), path("Processes/b.wrf"));
    }

    @Test
    void mayMoveAndMayCopyCheckEachFileOfAFolderAtItsTarget() throws ProjectValidationException {
        Project esb = project(ProjectType.ESB, "6.3.0", "Transformations/X/t.xsl", "Transformations/X/Empty/");

        // t.xsl and the empty folder are allowed under Transformations, so copying or moving X to
        // Y passes. Under Resources, creating the folder alone is allowed, but moving or copying X
        // there fails because t.xsl is checked at its target.
        validator.mayCopy(esb, path("Transformations/X/"), esb, path("Transformations/Y/"));
        validator.mayMove(esb, path("Transformations/X/"), esb, path("Transformations/Y/"));
        validator.mayCreate(esb, path("Resources/X/"));
        assertThrows(NotAllowedProjectValidationException.class,
                () -> validator.mayCopy(esb, path("Transformations/X/"), esb, path("Resources/X/")));
        assertThrows(NotAllowedProjectValidationException.class,
                () -> validator.mayMove(esb, path("Transformations/X/"), esb, path("Resources/X/")));
        // Moving the Transformations folder itself counts as a rename and is refused with the
        // rename exception.
        assertThrows(RenameNotAllowedProjectValidationException.class,
                () -> validator.mayMove(esb, path("Transformations/"), esb, path("Resources/T/")));
    }
}
