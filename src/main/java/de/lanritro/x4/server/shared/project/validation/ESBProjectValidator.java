/*
 * Validates creation and deletion in an ESB project with five top-level folders and a single
 * project file type, .wsinc. mayCreate runs the base checks, then refuses a misnamed .wsinc at the
 * root and applies a global blacklist and per-folder lists to files. mayDelete runs the base root
 * check and then protects the registered folders.
 */
package de.lanritro.x4.server.shared.project.validation;

import de.lanritro.x4.server.shared.exception.project.validation.ProjectValidationException;
import de.lanritro.x4.server.shared.project.beans.FileType;
import de.lanritro.x4.server.shared.project.beans.Project;
import de.lanritro.x4.server.shared.project.beans.RepositoryPath;

import java.util.Arrays;
import java.util.Collections;

class ESBProjectValidator extends BaseProjectValidator {
    private static final Folder TRANSFORMATIONS = new Folder("Transformations");
    private static final Folder TEMPORARY_FILES = new Folder("TemporaryFiles");
    private static final Folder RESOURCES = new Folder("Resources");
    private static final Folder PROCESSES = new Folder("Processes");
    private static final Folder ADAPTERS = new Folder("Adapters");

    public ESBProjectValidator(Project project) {
        super(project, Arrays.asList(TEMPORARY_FILES, TRANSFORMATIONS, RESOURCES, PROCESSES, ADAPTERS), Collections.singletonList(FileType.wsinc));
    }

    @Override
    public void mayCreate(RepositoryPath path, boolean overrideExisting) throws ProjectValidationException {
        super.mayCreate(path, overrideExisting);

        // A path one segment deep that is not a registered folder and has the .wsinc type without
        // the project's name is refused; project Demo allows only Demo.wsinc.
        if (isInvalidRootPath(path)) {
            throwNotAllowedInProjectRootException();
        }

        if (!path.isDirectory()) {
            notAllowedFileTypes(path, FileType.bpm, FileType.dpr, FileType.imprint, FileType.task, FileType.theme, FileType.translation,
                    FileType.wad, FileType.task, FileType.pld, FileType.list, FileType.detail, FileType.masterdetail, FileType.calendar);

            // The whitelists in Adapters, Processes, Transformations and TemporaryFiles throw for
            // any other type. Resources uses a blacklist instead, so it accepts any type not
            // named, for example a .png.
            allowedFileTypesInFolder(path, ADAPTERS, FileType.fa, FileType.tra);
            allowedFileTypesInFolder(path, PROCESSES, FileType.wrf);
            notAllowedFileTypesInFolder(path, RESOURCES, FileType.fa, FileType.restconfig, FileType.tra, FileType.wrf, FileType.wsinc, FileType.xsl, FileType.rep);
            allowedFileTypesInFolder(path, TRANSFORMATIONS, FileType.xsl, FileType.rep);
            allowedFileTypesInFolder(path, TEMPORARY_FILES, FileType.xml, FileType.txt, FileType.json);
        }
    }

    @Override
    public void mayDelete(RepositoryPath path) throws ProjectValidationException {
        super.mayDelete(path);
        // Only the five registered folders are refused here; other paths pass once the base root
        // check succeeds.
        if (projectFolders.contains(path)) {
            throwNotAllowedToDeleteProjectFileException();
        }
    }

    private boolean isInvalidRootPath(RepositoryPath path) {
        return isRoot(path) && !projectFolders.contains(path) && isInvalidDefaultProjectPath(path, FileType.wsinc);
    }
}
