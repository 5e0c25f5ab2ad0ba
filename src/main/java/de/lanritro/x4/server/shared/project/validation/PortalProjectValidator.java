/*
 * Validates changes in a portal project built from the Build, Portal and WebResources folders,
 * with no project file. Nothing may be created, deleted or renamed in Build or in any path
 * containing a _generated segment. WebResources content may be created but not deleted or renamed.
 * The other rules come from the base checks, with the root-placement rejection relaxed.
 */
package de.lanritro.x4.server.shared.project.validation;

import de.lanritro.x4.server.shared.exception.project.validation.NotAllowedProjectValidationException;
import de.lanritro.x4.server.shared.exception.project.validation.ProjectValidationException;
import de.lanritro.x4.server.shared.exception.project.validation.RenameNotAllowedProjectValidationException;
import de.lanritro.x4.server.shared.project.beans.FileType;
import de.lanritro.x4.server.shared.project.beans.Project;
import de.lanritro.x4.server.shared.project.beans.RepositoryPath;

import java.util.Arrays;
import java.util.Collections;

class PortalProjectValidator extends BaseProjectValidator {
    private static final Folder BUILD = new Folder("Build");
    private static final Folder PORTAL = new Folder("Portal");
    private static final Folder WEB_RESOURCES = new Folder("WebResources");
    /**
     * Matched as a whole segment anywhere in the project path, not only at the top level.
     */
    private static final String GENERATED = "_generated";

    public PortalProjectValidator(Project project) {
        super(project, Arrays.asList(BUILD, PORTAL, WEB_RESOURCES), Collections.emptyList());
    }

    @Override
    public void mayCreate(RepositoryPath path, boolean overrideExisting) throws ProjectValidationException {
        try {
            // The base refuses every path outside the registered folders with the root-placement
            // error. That one error is swallowed by comparing its exact message text, so changing
            // the text in throwNotAllowedInProjectRootException would make such paths fail here.
            // Other rejections still propagate.
            super.mayCreate(path, overrideExisting);
        } catch (NotAllowedProjectValidationException e) {
            if (!e.getMessage().equals("Files other than the project files and folders are not allowed in the project root.")) {
                throw e;
            }
        }

        // Every path at most one segment deep is refused, so nothing new may be created at the
        // project root; deeper paths that passed above continue.
        if (isInvalidRootPath(path)) {
            throwNotAllowedInProjectRootException();
        }

        // The Build check comes before the file-type list, so even a directory is refused there.
        if (path.startsWith(toRepositoryPath(BUILD)) || path.getProjectSegments().contains(GENERATED)) {
            throw new NotAllowedProjectValidationException("Creating files in Build is not allowed.");
        } else if (!path.isDirectory()) {
            notAllowedFileTypes(path, FileType.bpm, FileType.pld, FileType.wad, FileType.dpr, FileType.imprint, FileType.theme, FileType.task,
                    FileType.translation, FileType.list, FileType.detail, FileType.masterdetail, FileType.calendar);
        }
    }


    @Override
    public void mayDelete(RepositoryPath path) throws ProjectValidationException {
        super.mayDelete(path);
        if (projectFolders.contains(path) || path.startsWith(toRepositoryPath(BUILD)) || path.startsWith(toRepositoryPath(WEB_RESOURCES)) || path.getProjectSegments().contains(GENERATED)) {
            throwNotAllowedToDeleteProjectFileException();
        }
    }

    @Override
    public void mayRename(RepositoryPath sourcePath) throws RenameNotAllowedProjectValidationException {
        super.mayRename(sourcePath);

        // With no project files, the base mayRename only refuses a registered folder. This check
        // repeats that and adds the Build, WebResources and _generated areas.
        if (projectFolders.contains(sourcePath) || sourcePath.startsWith(toRepositoryPath(BUILD)) || sourcePath.startsWith(toRepositoryPath(WEB_RESOURCES)) || sourcePath.getProjectSegments().contains(GENERATED)) {
            throwRenameNotAllowedException(sourcePath);
        }
    }

    private boolean isInvalidRootPath(RepositoryPath path) {
        return isRoot(path);
    }
}
