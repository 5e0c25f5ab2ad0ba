/*
 * Gives legacy BPM projects a permissive validator: mayCreate only refuses a fixed set of file
 * types for non-directories, and deletion and renaming always pass.
 */
package de.lanritro.x4.server.shared.project.validation;

import de.lanritro.x4.server.shared.exception.project.validation.NotAllowedProjectValidationException;
import de.lanritro.x4.server.shared.project.beans.FileType;
import de.lanritro.x4.server.shared.project.beans.Project;
import de.lanritro.x4.server.shared.project.beans.RepositoryPath;

public class LegacyBpmProjectValidator extends BaseProjectValidator {
    public LegacyBpmProjectValidator(Project project) {
        // The one-argument base constructor registers no folders and no project files.
        super(project);
    }

    @Override
    public void mayCreate(RepositoryPath path, boolean overrideExisting) throws NotAllowedProjectValidationException {
        // The base check is not called, so neither the existence check nor any placement or
        // folder-name rule runs here.
        if (!path.isDirectory()) {
            notAllowedFileTypes(path, FileType.translation, FileType.wad, FileType.imprint, FileType.dpr, FileType.theme, FileType.list, FileType.detail,
                    FileType.masterdetail, FileType.calendar);
        }
    }

    /**
     * Empty override, so even the project root passes, because the base root check is skipped.
     */
    @Override
    public void mayDelete(RepositoryPath path) {
    }

    @Override
    public void mayRename(RepositoryPath sourcePath) {
    }
}
