/*
 * Permissive validator for legacy ESB projects. Only file creation is restricted, by refusing a
 * fixed list of types such as .bpm and .pld; deleting and renaming anything passes.
 */
package de.lanritro.x4.server.shared.project.validation;

import de.lanritro.x4.server.shared.exception.project.validation.NotAllowedProjectValidationException;
import de.lanritro.x4.server.shared.project.beans.FileType;
import de.lanritro.x4.server.shared.project.beans.Project;
import de.lanritro.x4.server.shared.project.beans.RepositoryPath;

public class LegacyEsbProjectValidator extends BaseProjectValidator {
    public LegacyEsbProjectValidator(Project project) {
        super(project);
    }

    @Override
    public void mayCreate(RepositoryPath path, boolean overrideExisting) throws NotAllowedProjectValidationException {
        // Directories pass unchecked. The base mayCreate is not called, so there is no existence
        // or placement check.
        if (!path.isDirectory()) {
            notAllowedFileTypes(path, FileType.bpm, FileType.dpr, FileType.imprint, FileType.task, FileType.theme, FileType.translation, FileType.list, FileType.detail,
                    FileType.masterdetail, FileType.calendar, FileType.wad, FileType.task, FileType.pld);
        }
    }

    /**
     * Empty override, so even the project root may be deleted, because the base root check is
     * skipped.
     */
    @Override
    public void mayDelete(RepositoryPath path) {
    }

    @Override
    public void mayRename(RepositoryPath sourcePath) {

    }
}
