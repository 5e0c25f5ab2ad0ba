/*
 * Settings for installation and project migrations, assembled by the nested Builder: target and
 * installed versions, an optional project description, x4db and installation paths, JDBC
 * credentials and the synchronize, simulate and silent flags. Most values are fixed at build, but
 * installedVersion, x4dbPath, backupPath and x4dbPathFrom have setters, and x4dbPathFrom can only
 * be set that way. getInstalledVersion and getProject return an empty Optional when their value is
 * missing.
 */
package de.lanritro.x4.server.migration.shared;

import de.lanritro.x4.server.shared.project.beans.ProjectDescription;
import de.lanritro.x4.server.shared.project.beans.Version;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;

public class UpdateConfiguration {

	private Version targetVersion;
	private Version installedVersion;
	private ProjectDescription project;
	private String projectName;
	private Path x4dbPath;
	/**
	 * The Builder has no field for this path, so it stays null until setX4dbPathFrom is called.
	 */
	private Path x4dbPathFrom;
	private Path backupPath;
	private Path installX4Path;
	private Path installX4PathFrom;
	private String jdbcUrl;
	private String jdbcUser;
	private String jdbcPassword;
	private boolean synchronize;
	private boolean simulate;
	private boolean silent;

	/**
	 * Unset values stay null and unset flags false; nothing is validated before build.
	 */
	public static class Builder {
		private Version targetVersion;
		private Version installedVersion;
		private ProjectDescription project;
		private String projectName;
		private Path x4dbPath;
		private Path backupPath;
		private Path installX4Path;
		private Path installX4PathFrom;
		private String jdbcUrl;
		private String jdbcUser;
		private String jdbcPassword;
		private boolean synchronize;
		private boolean simulate;
		private boolean silent;

		/**
		 * A null string gives a null path, so callers may pass an absent option value, as Main
		 * does with -d.
		 */
		public Builder(String x4dbPath, Version targetVersion) {
			this.x4dbPath = x4dbPath == null ? null : Paths.get(x4dbPath);
			this.targetVersion = targetVersion;
		}

		public Builder(Path x4dbPath, Version targetVersion) {
			this.x4dbPath = x4dbPath;
			this.targetVersion = targetVersion;
		}

		/**
		 * A null string leaves the version unset, so getInstalledVersion returns an empty
		 * Optional; any other string goes to the Version constructor.
		 */
		public Builder withInstalledVersion(String installedVersion) {
			this.installedVersion = installedVersion == null ? null : new Version(installedVersion);
			return this;
		}

		public Builder withProject(ProjectDescription project) {
			this.project = project;
			return this;
		}

		public Builder withProjectName(String projectName) {
			this.projectName = projectName;
			return this;
		}

		public Builder withJdbcUrl(String jdbcUrl) {
			this.jdbcUrl = jdbcUrl;
			return this;
		}

		public Builder withJdbcUser(String jdbcUser) {
			this.jdbcUser = jdbcUser;
			return this;
		}

		public Builder withJdbcPassword(String jdbcPassword) {
			this.jdbcPassword = jdbcPassword;
			return this;
		}

		/**
		 * Paths.get turns the string into a path and null stays null; the two installation-path
		 * methods below follow the same rule.
		 */
		public Builder withBackupFolder(String backupFolder) {
			this.backupPath = backupFolder == null ? null : Paths.get(backupFolder);
			return this;
		}

		public Builder withInstallationX4Path(String instX4Path) {
			this.installX4Path = instX4Path == null ? null : Paths.get(instX4Path);
			return this;
		}

		public Builder withInstallationX4PathFrom(String instX4PathFrom) {
			this.installX4PathFrom = instX4PathFrom == null ? null : Paths.get(instX4PathFrom);
			return this;
		}

		public Builder toSynchronize(boolean synchronize) {
			this.synchronize = synchronize;
			return this;
		}

		public Builder toSimulate(boolean simulate) {
			this.simulate = simulate;
			return this;
		}

		public Builder toBeSilent(boolean silent) {
			this.silent = silent;
			return this;
		}

		/**
		 * Copies every builder field into a fresh instance; x4dbPathFrom is not among them and
		 * remains null.
		 */
		public UpdateConfiguration build() {
			UpdateConfiguration configuration = new UpdateConfiguration();
			configuration.targetVersion = targetVersion;
			configuration.project = project;
			configuration.projectName = projectName;
			configuration.x4dbPath = x4dbPath;
			configuration.jdbcUrl = jdbcUrl;
			configuration.jdbcUser = jdbcUser;
			configuration.jdbcPassword = jdbcPassword;
			configuration.installedVersion = installedVersion;
			configuration.backupPath = backupPath;
			configuration.installX4Path = installX4Path;
			configuration.installX4PathFrom = installX4PathFrom;
			configuration.synchronize = synchronize;
			configuration.simulate = simulate;
			configuration.silent = silent;
			return configuration;
		}
	}

	/**
	 * Private, so instances come only from the Builder.
	 */
	private UpdateConfiguration() {

	}

	public Optional<Version> getInstalledVersion() {
		return Optional.ofNullable(installedVersion);
	}

	/**
	 * Allows the installed version to be set or replaced after build, which getInstalledVersion
	 * then reflects.
	 */
	public void setInstalledVersion(Version anInstalledVersion) {
		this.installedVersion = anInstalledVersion;
	}

	public Version getTargetVersion() {
		return targetVersion;
	}

	public Optional<ProjectDescription> getProject() {
		return Optional.ofNullable(project);
	}

	public String getProjectName() {
		return projectName;
	}

	public Path getX4dbPath() {
		return x4dbPath;
	}

	/**
	 * Replaces the x4db root after build, overwriting whatever the builder set, including null.
	 */
	public void setX4dbPath(Path x4dbPath) {
		this.x4dbPath = x4dbPath;
	}

	public Path getX4dbPathFrom() {
		return x4dbPathFrom;
	}

	public void setX4dbPathFrom(Path x4dbPathFrom) {
		this.x4dbPathFrom = x4dbPathFrom;
	}

	public String getJdbcUrl() {
		return jdbcUrl;
	}

	public String getJdbcUser() {
		return jdbcUser;
	}

	public String getJdbcPassword() {
		return jdbcPassword;
	}

	public Path getBackupPath() {
		return backupPath;
	}

	public void setBackupPath(Path backupPath) {
		this.backupPath = backupPath;
	}

	public Path getInstallX4Path() {
		return installX4Path;
	}

	public Path getInstallX4PathFrom() {
		return installX4PathFrom;
	}

	public boolean isSynchronize() {
		return synchronize;
	}

	public boolean isSimulate() {
		return simulate;
	}

	public boolean isSilent() {
		return silent;
	}

}
