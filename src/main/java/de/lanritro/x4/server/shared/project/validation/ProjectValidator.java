/*
 * Each may-method returns normally when the change is allowed and throws otherwise, so callers run
 * the check before changing anything; isProjectFile instead answers with a boolean, yet may also
 * throw.
 */
package de.lanritro.x4.server.shared.project.validation;

import de.lanritro.x4.server.shared.exception.project.validation.ProjectValidationException;
import de.lanritro.x4.server.shared.project.beans.Project;
import de.lanritro.x4.server.shared.project.beans.RepositoryPath;

/**
 * Checks changes to a project against the layout of its type. A refused change throws a
 * {@link ProjectValidationException}.
 */
public interface ProjectValidator {

    void mayInclude(Project project, RepositoryPath path) throws ProjectValidationException;

    void mayCreate(Project project, RepositoryPath path) throws ProjectValidationException;

    void mayDelete(Project project, RepositoryPath path) throws ProjectValidationException;

    /**
     * Move and copy take both projects, so a change across projects is checked as a whole.
     */
    void mayMove(Project sourceProject, RepositoryPath sourcePath, Project targetProject, RepositoryPath targetPath)
            throws ProjectValidationException;

    /**
     * Only the source path is passed; no new name is given to check.
     */
    void mayRename(Project project, RepositoryPath sourcePath) throws ProjectValidationException;

    void mayCopy(Project sourceProject, RepositoryPath sourcePath, Project targetProject, RepositoryPath targetPath)
            throws ProjectValidationException;

    boolean isProjectFile(Project project, RepositoryPath path) throws ProjectValidationException;
}
