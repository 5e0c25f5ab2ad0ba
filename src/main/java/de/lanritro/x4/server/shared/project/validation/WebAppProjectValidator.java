/*
 * Applies web-application rules on top of BaseProjectValidator. These are a fixed set of project
 * folders, four project file types, and per-folder lists of file types a new file must or must not
 * have. mayCreate runs the base checks first, then the root, folder and type rules in turn.
 * mayDelete protects the project folders, their ancestors and the wad project file. Component
 * files (list, detail, masterdetail, calendar) must also have a base name that is unique within
 * their folder across those four types.
 */
package de.lanritro.x4.server.shared.project.validation;

import com.google.common.io.Files;

import de.lanritro.x4.server.shared.exception.project.validation.NotAllowedProjectValidationException;
import de.lanritro.x4.server.shared.exception.project.validation.ProjectValidationException;
import de.lanritro.x4.server.shared.project.beans.FileType;
import de.lanritro.x4.server.shared.project.beans.Project;
import de.lanritro.x4.server.shared.project.beans.RepositoryPath;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

class WebAppProjectValidator extends BaseProjectValidator {

    /**
     * Top-level folders, visible within the package. The private folders below are built from
     * SERVICES with resolve.
     */
    static final Folder RESOURCES = new Folder("Resources");
    static final Folder TRANSLATIONS = new Folder("Translations");
    static final Folder SERVICES = new Folder("Services");
    static final Folder COMPONENTS = new Folder("Components");

    private static final Folder ADAPTERS = SERVICES.resolve("Adapters");
    private static final Folder SUBPROCESSES = SERVICES.resolve("Processes");
    private static final Folder SUBRESOURCES = SERVICES.resolve("Resources");
    private static final Folder TRANSFORMATIONS = SERVICES.resolve("Transformations");
    private static final Folder TMP = SERVICES.resolve("TemporaryFiles");

    /**
     * The four types that share one name space per folder in componentFileNameAlreadyExists.
     */
    private static final Set<FileType> COMPONENT_FILE_TYPES = EnumSet
            .of(FileType.calendar, FileType.detail, FileType.list, FileType.masterdetail);

    /**
     * SERVICES itself is not passed as a project folder, only its five sub-folders, alongside
     * Resources, Translations and Components.
     */
    public WebAppProjectValidator(Project project) {
        super(project, Arrays.asList(ADAPTERS, SUBPROCESSES, SUBRESOURCES, TRANSFORMATIONS, TMP,
                RESOURCES, TRANSLATIONS, COMPONENTS), Arrays.asList(FileType.wad, FileType.dpr, FileType.imprint, FileType.theme));
    }

    @Override
    public void mayCreate(RepositoryPath path, boolean overrideExisting) throws ProjectValidationException {
        // Base checks run first, so their exceptions take precedence over the web-app rules.
        super.mayCreate(path, overrideExisting);

        if (isInvalidRootPath(path)) {
            throwNotAllowedInProjectRootException();
        }
        // Directories skip every file-type rule below; only files are checked.
        if (!path.isDirectory()) {
            // Allowed-type lists for six folders come first. Not-allowed lists follow for
            // Services/Resources, Resources and Components, and then types passed with no folder.
            allowedFileTypesInFolder(path, ADAPTERS, FileType.fa, FileType.tra);
            allowedFileTypesInFolder(path, SUBPROCESSES, FileType.wrf);
            allowedFileTypesInFolder(path, TRANSFORMATIONS, FileType.xsl, FileType.rep);
            allowedFileTypesInFolder(path, TMP, FileType.xml, FileType.txt, FileType.json);
            allowedFileTypesInFolder(path, TRANSLATIONS, FileType.translation);
            allowedFileTypesInFolder(path, COMPONENTS, FileType.list, FileType.detail, FileType.masterdetail, FileType.calendar);

            notAllowedFileTypesInFolder(path, SUBRESOURCES, FileType.fa, FileType.restconfig, FileType.tra, FileType.wrf, FileType.wsinc,
                    FileType.bpm, FileType.dpr, FileType.imprint, FileType.list, FileType.detail, FileType.masterdetail, FileType.calendar,
                    FileType.theme, FileType.translation, FileType.wad, FileType.task, FileType.pld, FileType.xsl, FileType.rep);
            notAllowedFileTypesInFolder(path, RESOURCES, FileType.dpr, FileType.imprint, FileType.theme, FileType.translation, FileType.wad,
                    FileType.list, FileType.detail, FileType.masterdetail, FileType.calendar, FileType.wrf, FileType.fa, FileType.tra,
                    FileType.ad, FileType.xhtml, FileType.xsl, FileType.rep, FileType.stm);
            notAllowedFileTypesInFolder(path, COMPONENTS, FileType.dpr, FileType.imprint, FileType.theme, FileType.translation, FileType.wad,
                    FileType.wrf, FileType.fa, FileType.tra, FileType.ad, FileType.txt, FileType.xml, FileType.xhtml, FileType.xsl, FileType.rep,
                    FileType.stm);
            // bpm, pld, restconfig, task and wsinc are passed without any folder argument.
            notAllowedFileTypes(path, FileType.bpm, FileType.pld, FileType.restconfig, FileType.task, FileType.wsinc);

            // A file placed directly in Services is refused unless its name is one of the five
            // sub-folder names. For example, Services/notes.txt fails, while a file named exactly
            // Adapters passes this test. The project-root exception is used for this case.
            if (toRepositoryPath(SERVICES).equals(path.getParent()) && !path.getFileName().equals("Adapters")
                    && !path.getFileName().equals("Processes") && !path.getFileName().equals("Resources")
                    && !path.getFileName().equals("Transformations") && !path.getFileName().equals("TemporaryFiles")) {
                throwNotAllowedInProjectRootException();
            }
            // Only component file types trigger the uniqueness scan, which reads the whole project
            // listing each time.
            if (COMPONENT_FILE_TYPES.contains(path.getFileType()) && componentFileNameAlreadyExists(path)) {
                throwNotAllowedToCreateFilesWithSameNameInComponentsFolderException();
            }
        }
    }

    @Override
    public void mayDelete(RepositoryPath path) throws ProjectValidationException {
        super.mayDelete(path);
        if (projectFolders.contains(path) || projectFolders.stream().anyMatch(p -> p.startsWith(path))
                || createProjectFile(FileType.wad).equals(path)) {
            throwNotAllowedToDeleteProjectFileException();
        }
    }

    /**
     * All three conditions must hold, so a path that is not at root, or is a project folder, never
     * fails here.
     */
    private boolean isInvalidRootPath(RepositoryPath path) {
        return isRoot(path) && !projectFolders.contains(path)
                && isInvalidDefaultProjectPath(path, FileType.wad, FileType.dpr, FileType.imprint, FileType.theme);
    }

    /**
     * True if another component file in the same folder shares the base name, ignoring extension. For
     * example, Components/Order.list clashes with Components/Order.detail. The whole project
     * listing is scanned.
     */
    private boolean componentFileNameAlreadyExists(RepositoryPath searchPath) {
        // searchPath itself is excluded, so checking an existing file again does not clash with
        // itself. Names are compared with String.equals after Guava strips the extension, so
        // Order.list and order.detail do not clash.
        return project.getAllFilesAndEmptyDirectories().stream().filter(e -> COMPONENT_FILE_TYPES.contains(e.getFileType()))
                .filter(e -> !e.equals(searchPath))
                .filter(e -> Files.getNameWithoutExtension(searchPath.getFileName()).equals(Files.getNameWithoutExtension(e.getFileName())))
                .anyMatch(e -> getFolderPath(searchPath.getProjectSegments()).equals(getFolderPath(e.getProjectSegments())));
    }

    /**
     * Drops the last segment, so [Components, Order.list] gives [Components]. The result is a
     * subList view of the input.
     */
    private List<String> getFolderPath(List<String> pathSegments) {
        return pathSegments.subList(0, pathSegments.size() - 1);
    }

    private void throwNotAllowedToCreateFilesWithSameNameInComponentsFolderException() throws NotAllowedProjectValidationException {
        throw new NotAllowedProjectValidationException("Files with the same name are not allowed in the Components folder");
    }

}
