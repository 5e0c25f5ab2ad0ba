/*
 * Checks whether creating, including, deleting, renaming, moving or copying a repository path is
 * allowed in a project, and throws a checked ProjectValidationException when it is not. The
 * mutating checks first run shared guards: the path's repository membership and the project's
 * version against the current version. They then delegate to a validator chosen by project type. A
 * new validator is built on every call, so checks share no state. Move and copy validate the
 * target path and, when the source is a directory, each file under it as it would sit under the
 * target.
 */
package de.lanritro.x4.server.shared.project.validation;

import de.lanritro.x4.server.shared.exception.project.validation.NotAllowedProjectValidationException;
import de.lanritro.x4.server.shared.exception.project.validation.ProjectValidationException;
import de.lanritro.x4.server.shared.exception.project.validation.RenameNotAllowedProjectValidationException;
import de.lanritro.x4.server.shared.exception.project.validation.WithinOutdatedProjectValidationException;
import de.lanritro.x4.server.shared.project.RepositoryPaths;
import de.lanritro.x4.server.shared.project.beans.Project;
import de.lanritro.x4.server.shared.project.beans.RepositoryMembership;
import de.lanritro.x4.server.shared.project.beans.RepositoryPath;
import de.lanritro.x4.server.shared.project.beans.Version;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ProjectValidatorImpl implements ProjectValidator {

    /**
     * Differs from mayCreate only in passing true as the overrideExisting flag to the
     * type-specific validator.
     */
    @Override
    public void mayInclude(Project project, RepositoryPath path) throws ProjectValidationException {
        // The membership check runs before the version check, so a path that fails both reports
        // the membership problem.
        isValidRepositoryPathOrThrowException(path);
        isNotWithinOutdatedProjectOrThrowException(project);
        getValidator(project).mayCreate(path, true);
    }

    @Override
    public void mayCreate(Project project, RepositoryPath path) throws ProjectValidationException {
        isValidRepositoryPathOrThrowException(path);
        isNotWithinOutdatedProjectOrThrowException(project);
        getValidator(project).mayCreate(path, false);
    }

    /**
     * Unlike the create checks, the path's repository membership is not checked before a delete.
     */
    @Override
    public void mayDelete(Project project, RepositoryPath path) throws ProjectValidationException {
        isNotWithinOutdatedProjectOrThrowException(project);
        getValidator(project).mayDelete(path);
    }


    /**
     * A move is checked as a rename of the source, so it is subject to the same rules as removing
     * the item from its old place. It is then checked against the same target rules as a copy.
     */
    @Override
    public void mayMove(Project sourceProject, RepositoryPath sourcePath, Project targetProject,
            RepositoryPath targetPath) throws ProjectValidationException {
        isValidRepositoryPathOrThrowException(targetPath);
        isNotWithinOutdatedProjectOrThrowException(sourceProject);
        isNotWithinOutdatedProjectOrThrowException(targetProject);
        // mayRename repeats the outdated-project check for the source. It returns early for a
        // project root, leaving only the target-side checks.
        mayRename(sourceProject, sourcePath);
        validateFolderWithContent(sourceProject, sourcePath, targetProject, targetPath);
    }

    @Override
    public void mayRename(Project project, RepositoryPath sourcePath) throws ProjectValidationException {
        isNotWithinOutdatedProjectOrThrowException(project);

        // A path with no project segments names the project itself. Renaming it skips every
        // item-level delete and rename rule.
        final boolean renameProject = sourcePath.getProjectSegments().isEmpty();
        if (renameProject) {
            return;
        }

        // Whatever the type validator forbids deleting, it also forbids renaming. Only
        // NotAllowedProjectValidationException is reworded; other validation exceptions propagate
        // unchanged.
        try {
            getValidator(project).mayDelete(sourcePath);

        } catch (NotAllowedProjectValidationException e) {
            // reword exception message to rename
            throw new RenameNotAllowedProjectValidationException(
                    "Rename of item " + sourcePath.toProjectPathString() + " is not allowed");
        }

        // Type-specific rename rules run only after the delete-based check has passed.
        getValidator(project).mayRename(sourcePath);
    }

    /**
     * The source stays in place, so unlike mayMove there is no delete or rename check on it.
     */
    @Override
    public void mayCopy(Project sourceProject, RepositoryPath sourcePath, Project targetProject,
            RepositoryPath targetPath) throws ProjectValidationException {
        isValidRepositoryPathOrThrowException(targetPath);
        isNotWithinOutdatedProjectOrThrowException(sourceProject);
        isNotWithinOutdatedProjectOrThrowException(targetProject);
        validateFolderWithContent(sourceProject, sourcePath, targetProject, targetPath);
    }

    /**
     * No version or membership guard applies to this query.
     */
    @Override
    public boolean isProjectFile(Project project, RepositoryPath path) throws ProjectValidationException {
        return getValidator(project).isProjectFile(path);
    }

    /**
     * Every derived target path is checked with overrideExisting set to true. For example, copying
     * a directory to target Backup, a source file whose relative segments come back as [a.fa] is
     * checked as Backup/a.fa in the target project.
     */
    private void validateFolderWithContent(Project sourceProject, RepositoryPath sourcePath, Project targetProject,
            RepositoryPath targetPath) throws ProjectValidationException {
        BaseProjectValidator targetValidator = getValidator(targetProject);
        targetValidator.mayCreate(targetPath, true);
        if (sourcePath.isDirectory()) {
            // validate content
            List<RepositoryPath> sourceContentPaths = sourceProject.getAllFilesAndEmptyDirectories().stream()
                    .filter(RepositoryPath::isFile).filter(e -> e.startsWith(sourcePath)).collect(Collectors.toList());

            for (RepositoryPath sourceContentPath : sourceContentPaths) {

                List<String> relativeSegments = new RepositoryPaths().relativize(sourcePath, sourceContentPath);
                List<String> newTargetPathSegments = new ArrayList<>();
                newTargetPathSegments.addAll(targetPath.getProjectSegments());
                newTargetPathSegments.addAll(relativeSegments);
                // The new path takes the repository and project from the target and the directory
                // flag from the source entry.
                targetValidator
                        .mayCreate(new RepositoryPath(targetPath.getRepository(), targetPath.getProject(),
                                sourceContentPath.isDirectory(), newTargetPathSegments), true);
            }

        }
    }

    /**
     * Paths already INCLUDED pass at once. For the others, an INCLUDED copy is built only to let
     * the RepositoryPath constructor decide whether that combination is permitted; the built
     * object is discarded.
     */
    private void isValidRepositoryPathOrThrowException(RepositoryPath path) throws ProjectValidationException {
        if (path.getRepositoryMembership() != RepositoryMembership.INCLUDED) {
            try {
                // if repositoryMembership is not allowed the constructor throws a runtime exception
                // we handle this exception because we want to throw a checked exception
                new RepositoryPath(path.getRepository(), path.getProject(), path.isDirectory(),
                        RepositoryMembership.INCLUDED, path.getProjectSegments());
            } catch (IllegalArgumentException e) {
                // "IllegalArgumentException" will be thrown by the constructor if this is not allowed
                throw new NotAllowedProjectValidationException(e.getMessage(), e);
            }
        }
    }

    /**
     * Project types not listed fall back to BaseProjectValidator. A null project type makes the
     * enum switch throw NullPointerException.
     */
    private BaseProjectValidator getValidator(Project project) {
        switch (project.getProjectType()) {
            case WEBAPP:
                return new WebAppProjectValidator(project);
            case ADAPTER:
                return new AdapterProjectValidator(project);
            case BPM:
                return new BPMProjectValidator(project);
            case ESB:
                return new ESBProjectValidator(project);
            case PORTAL:
                return new PortalProjectValidator(project);
            case LEGACY_BPM:
                return new LegacyBpmProjectValidator(project);
            case LEGACY_ESB:
                return new LegacyEsbProjectValidator(project);
            default:
                return new BaseProjectValidator(project);
        }
    }

    /**
     * Only a project older than the current version is refused; an equal or newer version passes.
     * The message shows both versions joined by "<".
     */
    private void isNotWithinOutdatedProjectOrThrowException(Project project) throws ProjectValidationException {
        if (project.getProjectVersion().isLessThan(Version.getCurrentVersion())) {
            throw new WithinOutdatedProjectValidationException("The version of the project " + project.getName()
                    + " does not match the current version: " + project.getProjectVersion().toVersionString() + " < "
                    + Version.getCurrentVersion().toVersionString() + ".");
        }
    }

}
