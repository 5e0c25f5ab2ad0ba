/*
 * Provides the shared rules for deciding whether a project path may be created, deleted or
 * renamed; subclasses extend these rules for each project kind. The constructor turns the
 * registered folders and project file types into repository paths once and stores them in
 * projectFolders and projectFiles. Subclasses call mayCreate, mayDelete and mayRename through
 * super and then add their own checks with the protected helpers. Every check refuses a path by
 * throwing a ProjectValidationException subtype and returns normally when the path is acceptable.
 */
package de.lanritro.x4.server.shared.project.validation;

import com.google.common.base.Enums;

import de.lanritro.x4.server.shared.exception.project.validation.AlreadyExistsProjectValidationException;
import de.lanritro.x4.server.shared.exception.project.validation.NotAllowedProjectValidationException;
import de.lanritro.x4.server.shared.exception.project.validation.ProjectValidationException;
import de.lanritro.x4.server.shared.exception.project.validation.RenameNotAllowedProjectValidationException;
import de.lanritro.x4.server.shared.project.beans.FileType;
import de.lanritro.x4.server.shared.project.beans.Project;
import de.lanritro.x4.server.shared.project.beans.RepositoryPath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@SuppressWarnings("WeakerAccess")
class BaseProjectValidator {
    protected final Project project;
    /**
     * Repository paths of the registered folders. A created path must lie inside or above one of
     * them unless it is a project file.
     */
    protected final Set<RepositoryPath> projectFolders;
    /**
     * Maps each project file type to the file named after the project; for example, project Demo
     * with .pld maps to Demo.pld.
     */
    protected final Map<FileType, RepositoryPath> projectFiles = new EnumMap<>(FileType.class);

    /**
     * Registers nothing, so every path that is not a project file fails the placement check in
     * mayCreate, and mayRename has nothing to protect.
     */
    public BaseProjectValidator(Project project) {
        this(project, Collections.emptyList(), Collections.emptyList());
    }

    public BaseProjectValidator(Project project, List<Folder> projectFolders, List<FileType> projectFiles) {
        this.project = project;
        this.projectFolders = projectFolders.stream().map(this::toRepositoryPath).collect(Collectors.toSet());
        // Collectors.toMap throws IllegalStateException if a file type is listed twice. The path
        // built here equals what createProjectFile builds for the same type.
        this.projectFiles.putAll(
                projectFiles
                        .stream()
                        .collect(
                                Collectors.toMap(f -> f, fileType ->
                                        new RepositoryPath(project.getRepository(), project.getName(), false, project.getName() + "." + fileType.toString()))
                        )
        );

    }

    public void mayCreate(RepositoryPath path, boolean overrideExisting) throws ProjectValidationException {
        // With overrideExisting false, an existing path is refused before any other rule is
        // checked.
        if (!overrideExisting && contains(path)) {
            throw new AlreadyExistsProjectValidationException("Path already exists: " + path);
        }

        // A path whose parent is a .bpm file may only be a .wrf, and none of the placement rules
        // below apply to it.
        if (path.getParent() != null && path.getParent().isFile() && path.getParent().getFileType() == FileType.bpm) {
            allowedFileTypes(path, FileType.wrf);
        } else {
            // A path with a registered project file type must sit at most one segment deep and
            // carry the project name. For project Demo, Sub/Dir/Demo.pld fails the first test and
            // Other.pld fails the second.
            if (isProjectFileEnding(path) && !isRoot(path)) {
                throw new NotAllowedProjectValidationException("Project files are only allowed on the root.");
            }

            if (isProjectFileEnding(path) && !createProjectFile(path.getFileType()).equals(path)) {
                throw new NotAllowedProjectValidationException("Project files must have the same name as the project.");
            }

            // Other paths pass when they lie inside a registered folder or are an ancestor of one,
            // which lets the parents of nested folders be created. Everything else gets the root
            // error, whose exact message PortalProjectValidator matches.
            if (!isProjectFileEnding(path) && projectFolders.stream().noneMatch(e -> path.startsWith(e) || e.startsWith(path))) {
                throwNotAllowedInProjectRootException();
            } else {
                // Runs only for project files and for paths within or above the registered
                // folders. Any segment ending in .virtual is refused, whether it names a file or a
                // folder.
                if (path.getProjectSegments().stream().anyMatch(e -> e.endsWith(".virtual"))) {
                    throw new NotAllowedProjectValidationException("Folder names can not end with \".virtual\"");
                }
                if (path.isDirectory() && !validFolderName(path)) {
                    throw new NotAllowedProjectValidationException("Folder names are not allowed to end with .wrf or .bpm");
                }
            }
        }
    }


    public void mayDelete(RepositoryPath path) throws ProjectValidationException {
        // An empty segment list means the path is the project root itself; every other path passes
        // this check.
        if (path.getProjectSegments().isEmpty()) {
            throw new ProjectValidationException("The root of a project cannot be deleted");
        }
    }

    public void mayRename(RepositoryPath sourcePath) throws RenameNotAllowedProjectValidationException {
        // EnumSet.copyOf throws IllegalArgumentException for an empty collection, so this guard
        // covers the case of no registered project files. Any file with a project file ending is
        // blocked, not only the project's own file.
        if (!projectFiles.isEmpty()) {
            renameNotAllowedForFileTypes(sourcePath, EnumSet.copyOf(projectFiles.keySet()));
        }
        if (projectFolders.contains(sourcePath)) {
            throw new RenameNotAllowedProjectValidationException("Rename of project structure is not allowed");
        }
    }

    /**
     * True only for the exact file named after the project with a registered type, unlike the
     * type-only test used in mayRename.
     */
    public boolean isProjectFile(RepositoryPath path) {
        return isProjectFileEnding(path) && createProjectFile(path.getFileType()).equals(path);
    }

    protected boolean contains(RepositoryPath path) {
        return project.contains(path);
    }

    protected boolean isRoot(RepositoryPath path) {
        // A path with at most one project segment counts as root, so an empty segment list also
        // qualifies.
        return path.getProjectSegments().size() <= 1;
    }

    protected boolean isInvalidDefaultProjectPath(RepositoryPath path, FileType fileType, FileType... others) {
        FileType pathFileType = path.getFileType();
        // True when the path has one of the given types but is not the project's own file of that
        // type. For project Demo and .pld, Other.pld gives true and Demo.pld gives false.
        return Stream.concat(Stream.of(fileType), Stream.of(others)).anyMatch(f -> pathFileType == f && !createProjectFile(f).equals(path));
    }

    protected RepositoryPath createProjectFile(FileType fileEnding) {
        return new RepositoryPath(project.getRepository(), project.getName(), false, project.getName() + "." + fileEnding.toString());
    }

    protected void throwNotAllowedInProjectRootException() throws NotAllowedProjectValidationException {
        throw  new NotAllowedProjectValidationException("Files other than the project files and folders are not allowed in the project root.");
    }

    protected void throwNotAllowedToDeleteProjectFileException() throws NotAllowedProjectValidationException {
        throw  new NotAllowedProjectValidationException("Project file cannot be deleted.");
    }

    protected void allowedFileTypes(RepositoryPath pathToTest, FileType allowedFileType, FileType... otherAllowedFileTypes) throws NotAllowedProjectValidationException {
        FileType currentFileType = pathToTest.getFileType();
        List<FileType> allowedFileTypes = toFileTypeList(allowedFileType, otherAllowedFileTypes);
        if (allowedFileTypes.stream().noneMatch(currentFileType::equals)) {
            throw new NotAllowedProjectValidationException("Only the following file types are allowed: " + allowedFileTypes.stream().map(Enum::toString).collect(Collectors.joining(",")));
        }
    }

    protected void notAllowedFileTypes(RepositoryPath pathToTest, FileType notAllowedFileType, FileType... otherNotAllowedFileTypes) throws NotAllowedProjectValidationException {
        FileType currentFileType = pathToTest.getFileType();
        List<FileType> notAllowedFileTypes = toFileTypeList(notAllowedFileType, otherNotAllowedFileTypes);
        if (notAllowedFileTypes.stream().anyMatch(currentFileType::equals)) {
            throw new NotAllowedProjectValidationException("The following file types are not allowed: " + notAllowedFileTypes.stream().map(Enum::toString).collect(Collectors.joining(",")));
        }
    }

    protected void allowedFileTypesInFolder(RepositoryPath pathToTest, Folder folder, FileType allowedFileType, FileType... otherAllowedFileTypes) throws NotAllowedProjectValidationException {
        // The rule applies only to paths under the folder; paths elsewhere pass untouched.
        if (pathToTest.startsWith(toRepositoryPath(folder))) {
            allowedFileTypes(pathToTest, allowedFileType, otherAllowedFileTypes);
        }
    }

    protected void notAllowedFileTypesInFolder(RepositoryPath pathToTest, Folder folder, FileType notAllowedFileType, FileType... otherNotAllowedFileTypes) throws NotAllowedProjectValidationException {
        if (pathToTest.startsWith(toRepositoryPath(folder))) {
            notAllowedFileTypes(pathToTest, notAllowedFileType, otherNotAllowedFileTypes);
        }
    }

    protected void renameNotAllowedForFileTypes(RepositoryPath pathToTest, Set<FileType> notRenamableFileTypes) throws RenameNotAllowedProjectValidationException {
        // Folders are never blocked. The file ending is lower-cased and looked up by enum constant
        // name, and an ending with no matching constant is ignored rather than refused.
        if (!pathToTest.isFolder()) {
            com.google.common.base.Optional<FileType> fileType = Enums.getIfPresent(FileType.class, pathToTest.getFileEnding().toLowerCase());
            if (fileType.isPresent() && notRenamableFileTypes.contains(fileType.get())) {
                throwRenameNotAllowedException(pathToTest);
            }
        }
    }

    protected void throwRenameNotAllowedException(RepositoryPath pathToTest) throws RenameNotAllowedProjectValidationException {
        throw new RenameNotAllowedProjectValidationException("Rename of file " + pathToTest.getFileName() + " is not allowed");
    }

    protected RepositoryPath toRepositoryPath(Folder folder) {
        return new RepositoryPath(project.getRepository(), project.getName(), true, folder.getFolderParts());
    }

    private List<FileType> toFileTypeList(FileType allowedFileType, FileType... otherAllowedFileTypes) {
        List<FileType> allowedFileTypes = new ArrayList<>();
        allowedFileTypes.add(allowedFileType);
        // Handles a caller that passes an explicit null array for the varargs.
        if (otherAllowedFileTypes != null) {
            allowedFileTypes.addAll(Arrays.asList(otherAllowedFileTypes));
        }
        return allowedFileTypes;
    }

    private boolean isProjectFileEnding(RepositoryPath path) {
        return projectFiles.keySet().stream().anyMatch(path.getFileType()::equals);
    }

    private boolean validFolderName(RepositoryPath path) {
        // The comparison ignores case, so a folder named Main.BPM is refused too.
        return !path.getFileName().toLowerCase().endsWith(".wrf") && !path.getFileName().toLowerCase().endsWith(".bpm");
    }

}
