/*
 * Validates creation and deletion in a BPM project whose structure is nested: Activities is
 * derived from Processes with resolve, and five subfolders are derived from Activities, while
 * Resources sits at the top level. Those six folders and the .pld and .wsinc project file types
 * are passed to BaseProjectValidator. Processes and Activities are not registered themselves, but
 * they are protected from deletion here. mayCreate relaxes one base rejection for process files
 * and then applies per-folder type lists.
 */
package de.lanritro.x4.server.shared.project.validation;

import de.lanritro.x4.server.shared.exception.project.validation.NotAllowedProjectValidationException;
import de.lanritro.x4.server.shared.exception.project.validation.ProjectValidationException;
import de.lanritro.x4.server.shared.project.beans.FileType;
import de.lanritro.x4.server.shared.project.beans.Project;
import de.lanritro.x4.server.shared.project.beans.RepositoryPath;

import java.util.Arrays;

public class BPMProjectValidator extends BaseProjectValidator {
    private static final Folder PROCESSES = new Folder("Processes");
    private static final Folder RESOURCES = new Folder("Resources");
    private static final Folder ACTIVITIES = PROCESSES.resolve("Activities");
    private static final Folder ADAPTERS = ACTIVITIES.resolve("Adapters");
    private static final Folder SUBPROCESSES = ACTIVITIES.resolve("Processes");
    private static final Folder SUBRESOURCES = ACTIVITIES.resolve("Resources");
    private static final Folder TRANSFORMATIONS = ACTIVITIES.resolve("Transformations");
    private static final Folder TMP = ACTIVITIES.resolve("TemporaryFiles");

    public BPMProjectValidator(Project project) {
        super(project, Arrays.asList(ADAPTERS, SUBPROCESSES, SUBRESOURCES, TRANSFORMATIONS, TMP, RESOURCES), Arrays.asList(FileType.pld, FileType.wsinc));
    }

    @Override
    public void mayCreate(RepositoryPath path, boolean overrideExisting) throws ProjectValidationException {
        // Only NotAllowedProjectValidationException is intercepted. The base refuses a file such
        // as Processes/Main.bpm because it lies in no registered folder; it is let through when it
        // is a .bpm under Processes whose parent is a folder. Any other rejection is rethrown
        // unchanged.
        try {
            super.mayCreate(path, overrideExisting);
        } catch (NotAllowedProjectValidationException e) {
            if (!path.startsWith(toRepositoryPath(PROCESSES)) || path.getFileType() != FileType.bpm || !path.getParent().isFolder()) {
                throw e;
            }
            allowedFileTypesInFolder(path, PROCESSES, FileType.bpm);
        }

        // isInvalidRootPath is true only when the path is at most one segment deep, is a
        // registered folder, and has the .pld type without being the project's own .pld file.
        if (isInvalidRootPath(path)) {
            throwNotAllowedInProjectRootException();
        }

        if (!path.isDirectory()) {
            allowedFileTypesInFolder(path, ADAPTERS, FileType.fa, FileType.tra);
            allowedFileTypesInFolder(path, SUBPROCESSES, FileType.wrf);
            allowedFileTypesInFolder(path, TRANSFORMATIONS, FileType.xsl, FileType.rep);
            allowedFileTypesInFolder(path, TMP, FileType.xml, FileType.txt, FileType.json);

            // Activities/Resources blocks every project and process type listed here, so data
            // files such as XML or images stay allowed.
            notAllowedFileTypesInFolder(path, SUBRESOURCES, FileType.fa, FileType.restconfig, FileType.tra, FileType.wrf, FileType.wsinc, FileType.bpm, FileType.dpr,
                    FileType.imprint, FileType.task, FileType.theme, FileType.translation, FileType.wad, FileType.task, FileType.pld, FileType.xsl, FileType.rep,
                    FileType.list, FileType.detail, FileType.masterdetail, FileType.calendar);

            // Any .bpm below Activities is refused, including its nested Processes folder, so
            // process files are only accepted outside Activities.
            notAllowedFileTypesInFolder(path, ACTIVITIES, FileType.bpm);
            notAllowedFileTypes(path, FileType.task, FileType.translation, FileType.wad, FileType.imprint, FileType.dpr, FileType.theme, FileType.list, FileType.detail,
                    FileType.masterdetail, FileType.calendar);
            notAllowedFileTypesInFolder(path, RESOURCES, FileType.fa, FileType.restconfig, FileType.tra, FileType.wrf, FileType.wsinc, FileType.xsl, FileType.rep,
                    FileType.bpm, FileType.ad, FileType.stm);
        }
    }

    @Override
    public void mayDelete(RepositoryPath path) throws ProjectValidationException {
        super.mayDelete(path);
        // Besides the registered folders, Processes and Activities are protected, because they are
        // not in projectFolders but contain the whole registered structure.
        if (isForbiddenToDelete(path)) {
            throwNotAllowedToDeleteProjectFileException();
        }
    }

    private boolean isInvalidRootPath(RepositoryPath path) {
        return isRoot(path) && projectFolders.contains(path) && isInvalidDefaultProjectPath(path, FileType.pld);
    }

    private boolean isForbiddenToDelete(RepositoryPath path) {
        return projectFolders.contains(path) || path.equals(toRepositoryPath(ACTIVITIES)) || path.equals(toRepositoryPath(PROCESSES));
    }
}
