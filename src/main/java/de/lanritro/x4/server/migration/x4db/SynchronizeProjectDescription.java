/*
 * Runs after the regular update steps and brings legacy projects in line with their own project
 * description. When the shared base class finds a description whose project type is in the legacy
 * set, it builds a new per-project configuration whose source version is the description's
 * version. It then runs AddProjectDescriptionToProjects with that configuration and the same file
 * access, and logs the elapsed time if logging is on.
 */
package de.lanritro.x4.server.migration.x4db;

import com.google.common.base.Stopwatch;

import de.lanritro.x4.server.migration.shared.ProjectUpdateConfiguration;
import de.lanritro.x4.server.migration.shared.UpdateConfiguration;
import de.lanritro.x4.server.migration.shared.UpdatePostProcessing;
import de.lanritro.x4.server.migration.x4db._600.AddProjectDescriptionToProjects;
import de.lanritro.x4.server.shared.project.beans.ProjectDescription;
import de.lanritro.x4.server.shared.project.beans.ProjectType;
import de.lanritro.x4.server.shared.project.beans.Version;

import java.util.EnumSet;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This update synchronizes the project description of legacy projects after the update.
 *
 */
@UpdatePostProcessing
public class SynchronizeProjectDescription extends BaseProjectDescriptionUpdate {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(SynchronizeProjectDescription.class);
	
	/**
	 * Project types that count as legacy; any description with another type is left untouched by
	 * execute.
	 */
	private static final EnumSet<ProjectType> legacyProject = EnumSet.of(ProjectType.LEGACY_ESB, ProjectType.LEGACY_BPM);

	public SynchronizeProjectDescription(ProjectUpdateConfiguration configuration) {
		// Uses the default file access so that production callers need only the configuration.
		this(configuration, new DefaultFileSystemAccess());
	}
	
	public SynchronizeProjectDescription(ProjectUpdateConfiguration configuration, FileAccess fileAccess) {
		super(configuration, fileAccess);
	}

	/**
	 * Runs {@link AddProjectDescriptionToProjects} for legacy projects, starting from the version found in their
	 * project description.
	 */
	@Override
	public void execute() {
		// 1. Read the project description
		Optional<ProjectDescription> projectDescription = getProjectDescription();
		// Both conditions are needed: without a readable description there is no version to start
		// from, and non-legacy projects are skipped.
		if(projectDescription.isPresent() && isLegacyProject(projectDescription.get())) {
			// 2. Start update procedure with the project version of the description
			final Stopwatch stopwatch = Stopwatch.createStarted();
			// The configuration is rebuilt rather than reused because only its source version must
			// differ from the current one.
			final ProjectUpdateConfiguration configuration = createConfigurationForSynchronize(projectDescription.get());
			AddProjectDescriptionToProjects synchronizeProjectDescription = new AddProjectDescriptionToProjects(configuration, fileAccess);
			synchronizeProjectDescription.execute();
			if (configuration.withLog()) {
				LOGGER.info("Synchronizing classic project {} took {}ms.", configuration.getProjectName(), stopwatch.elapsed(TimeUnit.MILLISECONDS));
			}
		}
	}
	
	@Override
	public boolean shouldBeExecuted(UpdateConfiguration configuration) {
		// Decided by the global update configuration, so this step is created but never run unless
		// synchronization is requested.
		return configuration.isSynchronize();
	}

	private boolean isLegacyProject(ProjectDescription projectDescription) {
		return legacyProject.contains(projectDescription.getProjectType());
	}

	private ProjectUpdateConfiguration createConfigurationForSynchronize(ProjectDescription projectDescription) {
		// Copies the X4DB path, repository name, project name and log flag from the current
		// configuration and takes the source version from the description, so the inner update
		// starts from the version recorded in the file.
		return ProjectUpdateConfiguration.builder()
				.withX4dbPath(configuration.getX4dbPath())
				.withRepositoryName(configuration.getRepositoryName())
				.withProjectName(configuration.getProjectName())
				.withSourceVersion(new Version(projectDescription.getVersion()))
				.withLog(configuration.withLog())
				.build();
	}
}
