/*
 * Immutable description of one project to migrate, made through its Builder: an x4db root plus
 * repository and project names, the source version and a log flag. The project folder is always
 * rebuilt as root/repository/project. The builder can take these parts one by one or split a full
 * project path into them.
 */
package de.lanritro.x4.server.migration.shared;

import de.lanritro.x4.server.shared.project.beans.Version;

import java.nio.file.Path;

public class ProjectUpdateConfiguration {

	private final Path x4dbPath;
	private final String repositoryName;
	private final String projectName;
	private final Version sourceVersion;
	private final boolean log;

	private ProjectUpdateConfiguration(Path x4dbPath, String repositoryName, String projectName,
			Version sourceVersion, boolean log) {
		this.x4dbPath = x4dbPath;
		this.repositoryName = repositoryName;
		this.projectName = projectName;
		this.sourceVersion = sourceVersion;
		this.log = log;
	}

	public Path getX4dbPath() {
		return x4dbPath;
	}

	/**
	 * Needs x4dbPath, repositoryName and projectName all set; the builder does not check this.
	 */
	public Path getProjectPath() {
		return x4dbPath.resolve(repositoryName).resolve(projectName);
	}

	public String getRepositoryName() {
		return repositoryName;
	}

	public String getProjectName() {
		return projectName;
	}

	public Version getSourceVersion() {
		return sourceVersion;
	}

	public boolean withLog() {
		return log;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder {
		private Path x4dbPath;
		private String repositoryName;
		private String projectName;
		private Version sourceVersion;
		/**
		 * Logging stays on unless withLog(false) is called.
		 */
		private boolean log = true;
		
		private Builder() {
			
		}
		
		/**
		 * Treats the last two path names as repository and project and everything before them as
		 * the x4db root. Example: /data/x4db/repo/proj has four names, so subpath(0, 2) is
		 * data/x4db, and the root is put back to give /data/x4db. The relativized rest, repo/proj,
		 * yields repository repo and project proj. A path with fewer than three names makes
		 * subpath throw.
		 */
		public Builder withProjectPath(Path projectPath) {
			if (projectPath.isAbsolute()) {
				x4dbPath = projectPath.getRoot().resolve(projectPath.subpath(0, projectPath.getNameCount() - 2));
			} else {
				x4dbPath = projectPath.subpath(0, projectPath.getNameCount() - 2);
			}
			repositoryName = x4dbPath.relativize(projectPath).subpath(0, 1).toString();
			projectName = x4dbPath.relativize(projectPath).subpath(1, 2).toString();
			return this;
		}
		
		public Builder withX4dbPath(Path x4dbPath) {
			this.x4dbPath = x4dbPath;
			return this;
		}
		
		public Builder withRepositoryName(String repositoryName) {
			this.repositoryName = repositoryName;
			return this;
		}
		
		public Builder withProjectName(String projectName) {
			this.projectName = projectName;
			return this;
		}
		
		public Builder withSourceVersion(Version sourceVersion) {
			this.sourceVersion = sourceVersion;
			return this;
		}
		
		public Builder withLog(boolean log) {
			this.log = log;
			return this;
		}
		
		public ProjectUpdateConfiguration build() {
			return new ProjectUpdateConfiguration(x4dbPath, repositoryName, projectName, sourceVersion, log);
		}
	}
	
	
}
