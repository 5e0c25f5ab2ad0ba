/*
 * Builds the .project description file for one project. execute walks the project, skipping the
 * root and any path with a dot-prefixed segment. When the loaded description has no project yet,
 * it picks a type: a web portal when the repository's WebIDE projects.xml lists the project's
 * WebResources folder, otherwise BPM if any bpm file exists, otherwise ESB. For BPM and ESB it
 * chooses the current or the legacy model depending on whether the walked paths pass the validator
 * for that type. It then lists every file and empty directory with valid segment names, except the
 * description file itself, and writes the description.
 */
package de.lanritro.x4.server.migration.x4db._600;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Streams;

import de.lanritro.x4.server.migration.shared.ProjectUpdateConfiguration;
import de.lanritro.x4.server.migration.shared.UpdateMessage;
import de.lanritro.x4.server.migration.shared.UpdateVersion;
import de.lanritro.x4.server.migration.x4db.BaseProjectDescriptionUpdate;
import de.lanritro.x4.server.migration.x4db.FileAccess;
import de.lanritro.x4.server.shared.exception.project.validation.ProjectValidationException;
import de.lanritro.x4.server.shared.project.beans.BPMProject;
import de.lanritro.x4.server.shared.project.beans.ESBProject;
import de.lanritro.x4.server.shared.project.beans.FilePath;
import de.lanritro.x4.server.shared.project.beans.FileType;
import de.lanritro.x4.server.shared.project.beans.LegacyBPMProject;
import de.lanritro.x4.server.shared.project.beans.LegacyESBProject;
import de.lanritro.x4.server.shared.project.beans.Project;
import de.lanritro.x4.server.shared.project.beans.ProjectDescription;
import de.lanritro.x4.server.shared.project.beans.ProjectDescriptionPath;
import de.lanritro.x4.server.shared.project.beans.ProjectProperties;
import de.lanritro.x4.server.shared.project.beans.ProjectType;
import de.lanritro.x4.server.shared.project.beans.RepositoryPath;
import de.lanritro.x4.server.shared.project.beans.Version;
import de.lanritro.x4.server.shared.project.beans.WebPortalProject;
import de.lanritro.x4.server.shared.project.validation.ProjectValidator;
import de.lanritro.x4.server.shared.project.validation.ProjectValidatorImpl;
import de.lanritro.x4.server.shared.xml.XmlTools;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@UpdateVersion(majorVersion = 6, updateOrder = 100)
@UpdateMessage("Creating project description files ...")
public class AddProjectDescriptionToProjects extends BaseProjectDescriptionUpdate {

    private static final Logger LOGGER = LoggerFactory.getLogger(AddProjectDescriptionToProjects.class);

    /**
     * Used only by hasProjectStructure to test paths against a project type.
     */
    private final ProjectValidator projectValidator = new ProjectValidatorImpl();

    private final XmlTools xmlTools = new XmlTools();

    public AddProjectDescriptionToProjects(ProjectUpdateConfiguration configuration, FileAccess fileAccess) {
        super(configuration, fileAccess);
    }

    @Override
    public void execute() {
        String repositoryName = configuration.getRepositoryName();
        String projectName = configuration.getProjectName();
        Path projectPath = configuration.getProjectPath();
        // make sure that .project file does not end up in itself
        Path projectDescriptionFilePath = projectPath.resolve(projectName + ".project");
        // An existing description keeps its project type; a missing one starts empty, so the type
        // is detected below.
        ProjectDescription projectDescription = getProjectDescription().orElseGet(ProjectDescription::new);
        try {
            // Already filtered by walk: the project root and every path with a hidden segment are
            // gone.
            List<Path> projectPaths = walk(projectPath);
            if (projectDescription.getProject() == null) {
                Optional<WebDesignerProjectConfiguration> webDesignerProject = isWebDesignerProject(repositoryName, projectName);
                if (webDesignerProject.isPresent()) {
                    WebPortalProject webPortalProject = new WebPortalProject();
                    webPortalProject.setBaseUrl(webDesignerProject.get()
                                                                  .getBaseUrl());
                    webPortalProject.setWebResources(webDesignerProject.get()
                                                                       .getPath());
                    projectDescription.setProject(webPortalProject);
                    // The boolean marks a directory, as in the path mapping further down; these
                    // three entries are added whether or not they exist on disk.
                    projectDescription.getProject()
                                      .getPaths()
                                      .add(new ProjectDescriptionPath("Build", true));
                    projectDescription.getProject()
                                      .getPaths()
                                      .add(new ProjectDescriptionPath("Portal", true));
                    projectDescription.getProject()
                        .getPaths()
                                      .add(new ProjectDescriptionPath("WebResources/dbConfig.xml"));
                    // Looks for dbTypes.xml in a WebIDE instance inside the project's parent
                    // directory and copies it into the project as WebResources/dbConfig.xml, the
                    // entry listed above.
                    Path webIdeDbTypesXmlPath = projectPath.getParent()
                                                           .resolve("X4WebIDE_Instance")
                                                           .resolve("Config")
                                                           .resolve("dbTypes.xml");

                    if (fileAccess.isRegularFile(webIdeDbTypesXmlPath)) {
                        Path projectWebResourcesPath = projectPath.resolve("WebResources");
                        fileAccess.createDirectories(projectWebResourcesPath);
                        fileAccess.copy(webIdeDbTypesXmlPath, projectWebResourcesPath.resolve("dbConfig.xml"));
                    }
                } else if (projectPaths.stream()
                                       .map(FileType::valueOf) //
                                       .anyMatch(fileType -> fileType == FileType.bpm)) {
                    // Reached only when some walked path has type bpm; the structure check then
                    // chooses between the current and the legacy BPM model.
                    if (hasProjectStructure(projectPaths, repositoryName, projectName, projectPath, ProjectType.BPM)) {
                        projectDescription.setProject(new BPMProject());
                    } else {
                        projectDescription.setProject(new LegacyBPMProject());
                    }
                } else if (hasProjectStructure(projectPaths, repositoryName, projectName, projectPath, ProjectType.ESB)) {
                    // With no bpm file the project becomes ESB when its paths fit the ESB
                    // structure, else legacy ESB, which is also the result for a project with no
                    // walked paths.
                    projectDescription.setProject(new ESBProject());
                } else {
                    projectDescription.setProject(new LegacyESBProject());
                }
            } else {
                // The type is kept but the path list is rebuilt from disk, so entries for removed
                // files disappear.
                projectDescription.getProject().getPaths().clear();
            }
            // Only files and empty directories are listed, e.g. Processes/a.bpm is added as a file
            // while Processes itself is skipped because it has content.
            projectPaths.stream() //
                        .filter(this::shouldAddToProjectDescription) //
                        .filter(e -> !e.equals(projectDescriptionFilePath)) //
                        .map(path -> new ProjectDescriptionPath(projectPath.relativize(path), fileAccess.isDirectory(path) )) //
                        .filter(path -> isValid(path, projectPath)) //
                        .forEach(projectDescription.getProject().getPaths()::add);
            writeProjectDescription(projectDescription);
        } catch (IOException e) {
            throw new RuntimeException("Could not process project: " + projectPath, e);
        }

    }

    private Optional<WebDesignerProjectConfiguration> isWebDesignerProject(String repositoryName, String projectName) {
        Path webIdeProjectsXmlPath = configuration.getX4dbPath()
                                                  .resolve(repositoryName)
                                                  .resolve("X4WebIDE_Instance")
                                                  .resolve("Config")
                                                  .resolve("projects.xml");
        if (fileAccess.isRegularFile(webIdeProjectsXmlPath)) {
            Document projects = xmlTools.readFrom(webIdeProjectsXmlPath);
            // Selects the Project element whose path attribute is exactly the project name plus
            // /WebResources, e.g. project shop matches path="shop/WebResources".
            return xmlTools.selectOneElement("//Project[@path = '" + projectName + "/WebResources']", projects)
                           .map(WebDesignerProjectConfiguration::new);
        } else {
            return Optional.empty();
        }
    }

    private boolean hasProjectStructure(List<Path> projectPaths, String repository, String project, Path projectPath, ProjectType projectType) {
        Project toCheck = new Project(repository, project, UUID.randomUUID(), projectType, Version.getCurrentVersion().toVersionString(), new ProjectProperties(),
                                      Collections.emptySet(), false);// we just need something to have a project type
        boolean atLeastOneValidPath = false;
        for (Path path : projectPaths) {
            // Splits the path relative to the project into names, e.g.
            // /db/repo/proj/Processes/a.bpm under /db/repo/proj gives [Processes, a.bpm].
            String[] parts = Streams.stream(projectPath.relativize(path)) //
                                    .map(Path::getFileName) //
                                    .map(Path::toString) //
                                    .toArray(String[]::new);
            if (parts.length == 1 && parts[0].equals(toCheck.getName() + ".project")) {
                // ignore project file
                continue;
            }
            try {
                // One path rejected, by a validation exception or an illegal argument, makes the
                // whole check fail at once.
                projectValidator.mayCreate(toCheck, new RepositoryPath(toCheck.getRepository(), toCheck.getName(), path.toFile()
                        .isDirectory(), parts));
                atLeastOneValidPath = true;
            } catch (ProjectValidationException | IllegalArgumentException e) {
                return false;
            }
        }
        // True only if at least one path passed and none failed, so a project holding nothing but
        // its .project file counts as having no structure.
        return atLeastOneValidPath;
    }

    private boolean shouldAddToProjectDescription(Path path) {
        // A directory is listed only when walking it yields nothing but the directory itself;
        // otherwise its contents stand for it, and a walk error drops it.
        if (fileAccess.isDirectory(path)) {
            try (Stream<Path> folderPaths = fileAccess.walk(path)) {
                return folderPaths.count() == 1; // no content
            } catch (IOException e) {
                return false;
            }
        } else {
            return true;
        }
    }

    private boolean isValid(FilePath path, Path projectPath) {
        // Every segment must fully match RepositoryPath.PATTERN_VALID_PATH_SEGMENT; one bad
        // segment drops the whole path.
        if (path.getSegments()
                .stream()
                .map(RepositoryPath.PATTERN_VALID_PATH_SEGMENT::matcher) //
                .allMatch(Matcher::matches)) {
            return true;
        } else {
            // The repository and project names in the warning come from the last two names of the
            // project path, not from the configuration.
            String repositoryName = projectPath.getParent()
                                               .getFileName()
                                               .toString();
            String projectName = projectPath.getFileName()
                                            .toString();
            LOGGER.warn("Invalid repository path \"" + repositoryName + "/" + projectName + "/" + path.getPath()
                             + "\": File or Directory will be ignored.");
            return false;
        }
    }

    @VisibleForTesting
    List<Path> walk(Path path) throws IOException {
        // The start path is removed from the walk, and every other path is tested relative to it.
        try (Stream<Path> contentPaths = fileAccess.walk(path) //
                                                   .filter(contentPath -> !contentPath.equals(path))
                                                   .filter(e -> notIgnoredPath(path.relativize(e)))) {
            return contentPaths.collect(Collectors.toList());
        }
    }

    private boolean notIgnoredPath(Path path) {
        // Rejects a path if any segment starts with a dot followed by at least one character, e.g.
        // .git/config or src/.cache/x; a name such as a.txt passes.
        return Streams.stream(path.iterator()).noneMatch(p -> p.getFileName().toString().matches("\\..+"));
    }

    /**
     * Holds the web resources folder and base URL read from a WebIDE projects.xml Project element.
     */
    private static class WebDesignerProjectConfiguration {

        private final String path;
        private final String baseUrl;

        public WebDesignerProjectConfiguration(Element element) {
            // strip the leading path segment
            String oldPath = element.getAttribute("path");
            // E.g. shop/WebResources becomes WebResources; without a slash indexOf gives -1 and
            // the whole value is kept.
            path = oldPath.substring(oldPath.indexOf( '/') + 1);
            baseUrl = element.getAttribute("baseUrl");
        }

        public String getPath() {
            return path;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

    }

}
