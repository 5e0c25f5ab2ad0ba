/*
 * Finds every project in the X4DB tree and brings each one up to the configured target version.
 * The tree is read two levels deep: the direct children of the X4DB root are repositories, and
 * their subdirectories are projects. For each project, the current version comes from the
 * configuration or from its .project file. The applicable update steps are collected through the
 * inherited suppliers, share one result object, and run in order, or are only logged in simulation
 * mode. Post-processing suppliers are then instantiated and run. The JAXB context, file access and
 * global configuration are shared by all projects.
 */
package de.lanritro.x4.server.migration.x4db;

import com.google.common.base.Strings;

import de.lanritro.x4.server.migration.shared.AbstractProjectUpdate;
import de.lanritro.x4.server.migration.shared.ProjectUpdateConfiguration;
import de.lanritro.x4.server.migration.shared.ProjectUpdateResult;
import de.lanritro.x4.server.migration.shared.UpdateConfiguration;
import de.lanritro.x4.server.migration.shared.UpdateMessage;
import de.lanritro.x4.server.shared.project.beans.ProjectDescription;
import de.lanritro.x4.server.shared.project.beans.Version;

import io.github.classgraph.ClassInfo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.NOPLogger;

/**
 * Project migration class (also called update) which uses ClassGraph to analyze
 * all project update classes. It also supports simulation and logging behaviour.
 * 
 * The execution is quite simple: First, it searches all project directories of the X4DB repository. 
 * Second, it collects the relevant update classes for each project with respect to its current version
 * and the {@link UpdateConfiguration}. Afterwards, it executes them one after the other.
 *
 */
public class X4ProjectMigration extends Migration<AbstractProjectUpdate, ProjectUpdateConfiguration> {

	private static final Logger LOGGER = LoggerFactory.getLogger(X4ProjectMigration.class);

	/**
	 * Compared by Path.startsWith against the path relative to the X4DB root, which matches whole
	 * name elements: a directory named "0" is excluded, while "01" is not.
	 */
	private static final List<String> DO_NOT_MIGRATE = Arrays.asList("0", "X4modules");
	
	private final UpdateConfiguration configuration;
	/**
	 * Created once in the constructor; a new unmarshaller is made from it for each project file
	 * read.
	 */
	private final JAXBContext jaxbContext;
	private final FileAccess fileAccess;
	
	public X4ProjectMigration(UpdateConfiguration configuration) {
		this(configuration, new DefaultFileSystemAccess());
	}
	
	public X4ProjectMigration(UpdateConfiguration configuration, FileAccess fileAccess) {
		this.configuration = configuration;
		this.fileAccess = fileAccess;
		try {
			// A failure here makes construction itself fail with an unchecked exception.
			jaxbContext = JAXBContext.newInstance(ProjectDescription.class);
		} catch (JAXBException e) {
			throw new RuntimeException("Could not create JAXB context for " + ProjectDescription.class.getCanonicalName(), e);
		}
	}

	/**
	 * Starts the update process. 
	 * Walks through the folder with the configured X4DB path.
	 */
	public List<ProjectUpdateResult> update() {
		LOGGER.info("Checking X4DB ...");
		// Projects that are skipped, up to date or unsupported yield an empty Optional and are
		// dropped, so the list holds only projects that were updated or simulated.
		return getProjectPaths().stream()
				.map(this::updateProject)
				.filter(Optional::isPresent)
				.map(Optional::get)
				.collect(Collectors.toList());
	}

	private List<Path> getProjectPaths() {
		// With depth 1 the walk yields the root and its direct children; shouldBeMigrated drops
		// the root, plain files, excluded names and dot-names, and each remaining directory is
		// treated as a repository.
		try (Stream<Path> paths = fileAccess.walk(configuration.getX4dbPath(), 1)) {
			return paths
					.filter(this::shouldBeMigrated)
					.map(this::getProjectPaths)
					.flatMap(Collection::stream)
					.collect(Collectors.toList());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	private List<Path> getProjectPaths(Path repositoryPath) {
		// Walked to depth 1 inside each repository, so only its direct subdirectories become
		// project paths.
		try (Stream<Path> paths = fileAccess.walk(repositoryPath, 1)) {
			return paths
					.filter(e -> !e.equals(repositoryPath))
					.filter(fileAccess::isDirectory)
					.collect(Collectors.toList());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	private Optional<ProjectUpdateResult> updateProject(Path projectPath) {
		// 1. Create configuration
		ProjectUpdateConfiguration projectUpdateConfiguration = ProjectUpdateConfiguration.builder()
				.withProjectPath(projectPath)
				.build();
		
		// Hidden project directories such as ".metadata" are ignored before any version is read.
		if (projectUpdateConfiguration.getProjectName().startsWith(".")) {
			return Optional.empty();
		}
		
		// 2. Start update procedure
		return update(projectUpdateConfiguration);
	}

	/**
	 * Updates a single project. If no source version is configured, the project path is used to determine the
	 * current project version from its .project file.
	 */
	public Optional<ProjectUpdateResult> update(ProjectUpdateConfiguration projectUpdateConfiguration) {
		Logger logger = getLoggerImplementation(projectUpdateConfiguration);
		Version currentVersion;
		// An explicit source version, as SynchronizeProjectDescription sets, takes precedence over
		// the version in the .project file.
		if(projectUpdateConfiguration.getSourceVersion() == null) {
			currentVersion = getProjectVersion(projectUpdateConfiguration.getProjectPath());
		} else {
			currentVersion = projectUpdateConfiguration.getSourceVersion();
		}
		
		// Separators are normalized to '/' so the check below works on either platform; for
		// example <x4db>\repo\.hidden becomes "repo/.hidden".
		String relativeProjectPath = configuration.getX4dbPath().relativize(projectUpdateConfiguration.getProjectPath()).toString().replace('\\', '/');
		// If project is invisible, skip this project
		if (!relativeProjectPath.startsWith(projectUpdateConfiguration.getRepositoryName() + "/.")) {
			// Skip, if project is already up to date
			if (configuration.getTargetVersion().isSame(currentVersion)) {
				logger.info("Project {} is up-to-date: {}", relativeProjectPath, currentVersion.toVersionString());
			} else if (!configuration.getTargetVersion().isLessThan(currentVersion)) {
				logger.info("Updating project {} from {} to {} ...", relativeProjectPath, currentVersion.toVersionString(), configuration.getTargetVersion().toVersionString());
				// Collect all version update steps
				List<AbstractProjectUpdate> updateSteps = getRelevantUpdateSteps(projectUpdateConfiguration, currentVersion);
				// Create wrapper to collect result, which was returned by updates
				ProjectUpdateResult updateResult = new ProjectUpdateResult();
				// Every step writes into the same result object, which is what the caller
				// receives.
				updateSteps.forEach(e -> e.setUpdateResult(updateResult));
				// 1. Simulation only prints the update classes to log
				if (configuration.isSimulate()) {
					// Simulation still returns the result and logs the "now up-to-date" line, but
					// it runs no step and no post-processing.
					updateSteps.forEach(e -> logger.info("Class: {}", e.getClass().getCanonicalName()));
				} else {
					// 2. Execute all version update steps
					updateSteps
						.stream()
						.peek(e -> writeMessageIfPresent(e, logger))
						.forEach(AbstractProjectUpdate::execute);
				}
				logger.info("Project {} is now up-to-date: {}", relativeProjectPath, configuration.getTargetVersion().toVersionString());
				// 3. Execute post processing
				if(!configuration.isSimulate()) {
					// Post-processing gets the per-project configuration, not the computed
					// version, so suppliers read what they need themselves.
					executePostProcessing(projectUpdateConfiguration);
				}
				// 4. Return result
				return Optional.of(updateResult);
			} else {
				logger.warn("Project {} will be skipped: Project version {} is not supported.", relativeProjectPath, currentVersion.toVersionString());
			}
		}
		// Reached for hidden projects, up-to-date projects and unsupported versions.
		return Optional.empty();
	}

	private Logger getLoggerImplementation(ProjectUpdateConfiguration configuration) {
		// With logging off, all output from this project's update goes to a no-op logger, but the
		// static LOGGER messages in update() and in other classes are unaffected.
		return configuration.withLog() ? LOGGER : NOPLogger.NOP_LOGGER;
	}

	private void executePostProcessing(ProjectUpdateConfiguration configuration) {
		// New instances are created for each project, and each one is checked against the global
		// configuration; SynchronizeProjectDescription, for example, runs only when
		// synchronization is enabled.
		projectUpdateSuppliers.stream()
			.filter(UpdateSupplier::isPostProcessing)
			.map(e -> e.get(configuration))
			.filter(this::isRelevantForUpdate)
			.forEach(AbstractProjectUpdate::execute);
	}

	private Version getProjectVersion(Path projectPath) {
		Optional<ProjectDescription> projectDescription = getProjectDescriptionWithoutSchemaValidation(projectPath);
		Version currentVersion;
		if (!projectDescription.isPresent() || projectDescription.get().getVersion() == null) {
			// Projects without version information in the .project file are treated as having version 5.5.4.
			currentVersion = new Version(5, 5, 4);
		} else {
			currentVersion = new Version(projectDescription.get().getVersion());
		}
		return currentVersion;
	}

	private Optional<ProjectDescription> getProjectDescriptionWithoutSchemaValidation(Path projectPath) {
		Path projectFilePath = getProjectDescriptionPath(projectPath);
		// A missing .project file gives an empty Optional, so getProjectVersion falls back to
		// 5.5.4.
		if(fileAccess.isRegularFile(projectFilePath)) {	
			try(InputStream inputStream = fileAccess.newInputStream(projectFilePath)) {
				XMLInputFactory inputFactory = XMLInputFactory.newInstance();
				// External entities are not resolved while the project file is read.
				inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
				XMLStreamReader reader = inputFactory.createXMLStreamReader(inputStream);
				Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
				// A new description starts at the current version, so it is cleared to leave a
				// missing Version element null.
				unmarshaller.setListener(new Unmarshaller.Listener() {
					@Override
					public void beforeUnmarshal(Object target, Object parent) {
						if (target instanceof ProjectDescription) {
							((ProjectDescription) target).setVersion(null);
						}
					}
				});
				// Unmarshalling with the declared type binds the root element to
				// ProjectDescription regardless of its element name.
				return Optional.of(unmarshaller.unmarshal(reader, ProjectDescription.class).getValue());
			} catch (JAXBException | XMLStreamException | IOException e) {
				// An unreadable project description is treated as missing
			} 
		}
		// Also reached when the file exists but could not be parsed.
		return Optional.empty();
	}
	
	private Path getProjectDescriptionPath(Path projectPath) {
		String projectName = projectPath.getFileName().toString();
		// The description file is named after the project folder: <repo>/Orders becomes
		// <repo>/Orders/Orders.project.
		return projectPath.resolve(projectName + ".project");
	}

	private boolean shouldBeMigrated(Path path) {
		Path relativizedPath = configuration.getX4dbPath().relativize(path);
		// Keeps directories other than the root that do not start with an excluded name and whose
		// first element is not a dot followed by word characters; ".git" is dropped, but ".my-dir"
		// is not, because '-' is not a word character.
		return fileAccess.isDirectory(path) &&
				!configuration.getX4dbPath().equals(path) && 
				DO_NOT_MIGRATE.stream().noneMatch(relativizedPath::startsWith) && 
				!relativizedPath.subpath(0, 1).toString().matches("^\\.\\w+$");
	}

	private boolean isProjectUpdateClass(ClassInfo classInfo) {
		// Selects scanned classes that extend AbstractProjectUpdate, which is what filter uses to
		// decide which suppliers exist.
		return classInfo.extendsSuperclass(AbstractProjectUpdate.class.getName());
	}
	
	static void writeMessageIfPresent(Object o, Logger logger) {
		// Steps without UpdateMessage, or with an empty value, log nothing.
		String message = o.getClass().isAnnotationPresent(UpdateMessage.class)
				? o.getClass().getAnnotation(UpdateMessage.class).value()
				: "";
		if (!Strings.isNullOrEmpty(message)) {
			logger.info(message);
		}
	}
	
	/**
	 * Non-static so that created updates receive the enclosing migration's file access.
	 */
	private class ProjectUpdateSupplier extends UpdateSupplier<AbstractProjectUpdate, ProjectUpdateConfiguration> {

		public ProjectUpdateSupplier(ClassInfo classInfo) {
			super(classInfo);
		}

		@Override
		@SuppressWarnings("unchecked")
		protected AbstractProjectUpdate createUpdate(ProjectUpdateConfiguration configuration) throws ClassNotFoundException,
				NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
			// Loads the scanned class by name; it must offer a public constructor taking
			// (ProjectUpdateConfiguration, FileAccess), or get fails with IllegalStateException.
			Class<? extends AbstractProjectUpdate> projectUpdateClass = (Class<? extends AbstractProjectUpdate>) Class.forName(classInfo.getName());
			Constructor<? extends AbstractProjectUpdate> constructor = projectUpdateClass.getConstructor(ProjectUpdateConfiguration.class, FileAccess.class);
			return constructor.newInstance(configuration, fileAccess);
		}
	}

	@Override
	protected boolean filter(ClassInfo classInfo) {
		return isProjectUpdateClass(classInfo);
	}
	
	@Override
	protected ProjectUpdateSupplier create(ClassInfo classInfo) {
		return new ProjectUpdateSupplier(classInfo);
	}

	@Override
	protected boolean isRelevantForUpdate(AbstractProjectUpdate update) {
		// Decided against the global UpdateConfiguration, not the per-project one.
		return update.shouldBeExecuted(configuration);
	}
}
