/*
 * Checks whether paths in an adapter project may be created or deleted, adding adapter rules on
 * top of the shared checks in BaseProjectValidator. The constructor registers six top-level
 * folders and the .nad project file, which the base class turns into repository paths. Each
 * override runs the base check first and then its own, and every check refuses a path by throwing.
 */
package de.lanritro.x4.server.shared.project.validation;

import de.lanritro.x4.server.shared.exception.project.validation.ProjectValidationException;
import de.lanritro.x4.server.shared.project.beans.FileType;
import de.lanritro.x4.server.shared.project.beans.Project;
import de.lanritro.x4.server.shared.project.beans.RepositoryPath;

import java.util.Arrays;
import java.util.Collections;

class AdapterProjectValidator extends BaseProjectValidator {
    static final Folder TRANSFORMATIONS = new Folder("Transformations");
    static final Folder TEMPORARY_FILES = new Folder("TemporaryFiles");
    static final Folder RESOURCES = new Folder("Resources");
    static final Folder ICONS = new Folder("Icons");
    static final Folder OPERATIONS = new Folder("Operations");
    static final Folder ADAPTERS = new Folder("Adapters");

    public AdapterProjectValidator(Project project) {
        super(project, Arrays.asList(ADAPTERS, OPERATIONS, ICONS, RESOURCES, TEMPORARY_FILES, TRANSFORMATIONS), Collections.singletonList(FileType.nad));
    }

    @Override
    public void mayCreate(RepositoryPath path, boolean overrideExisting) throws ProjectValidationException {
        // The base check runs first, so the existence, placement, .virtual and folder-name rules
        // are settled before the type rules below.
        super.mayCreate(path, overrideExisting);

        // Directories skip the type rules. For a file, each call throws at the first list it
        // breaks; for example, a .wrf under Adapters fails the Adapters whitelist.
        if (!path.isDirectory()) {
            notAllowedFileTypes(path, FileType.bpm, FileType.dpr, FileType.imprint, FileType.restconfig, FileType.task, FileType.theme, FileType.translation,
                    FileType.wad, FileType.wsinc, FileType.pld, FileType.list, FileType.detail, FileType.masterdetail, FileType.calendar);

            allowedFileTypesInFolder(path, ADAPTERS, FileType.fa, FileType.tra);
            allowedFileTypesInFolder(path, OPERATIONS, FileType.wrf);
            // Resources uses a blacklist, so any type not named here, such as an image, may be
            // created there.
            notAllowedFileTypesInFolder(path, RESOURCES, FileType.fa, FileType.tra, FileType.wrf, FileType.xsl, FileType.rep);
            allowedFileTypesInFolder(path, TRANSFORMATIONS, FileType.xsl, FileType.rep);
            allowedFileTypesInFolder(path, ICONS, FileType.bmp, FileType.jpeg, FileType.png, FileType.svg, FileType.gif, FileType.tiff);
            allowedFileTypesInFolder(path, TEMPORARY_FILES, FileType.xml, FileType.txt, FileType.json);
        }
    }

    @Override
    public void mayDelete(RepositoryPath path) throws ProjectValidationException {
        super.mayDelete(path);
        // The registered folders and the project file named after the project (project Demo gives
        // Demo.nad) are kept. Other paths only need to pass the base check, which protects the
        // project root.
        if (projectFolders.contains(path) || createProjectFile(FileType.nad).equals(path)) {
            throwNotAllowedToDeleteProjectFileException();
        }
    }
}
