/*
 * Builds one ordered list of update steps from the classes the Migration base discovers, then
 * either logs their class names or runs them one by one; the one UpdateConfiguration is handed to
 * every step and is first completed with the previous installation's X4DB path.
 */
package de.lanritro.x4.server.migration.x4db;

import de.lanritro.x4.server.migration.configfiles.MigrateX4Config;
import de.lanritro.x4.server.migration.shared.AbstractUpdate;
import de.lanritro.x4.server.migration.shared.UpdateConfiguration;

import io.github.classgraph.ClassInfo;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configuration migration of an X4 installation, the twin of {@link X4ProjectMigration}: it uses
 * ClassGraph to find all update classes that extend {@link AbstractUpdate}.
 * 
 * The installation steps run first, then the configuration steps for any version (which copy the
 * previous installation's files through the backup folder), then, when an installed version is
 * given, the configuration steps and the X4DB steps above that version, in version order.
 */
public class X4ConfigurationMigration extends Migration<AbstractUpdate, UpdateConfiguration> {

	private static final Logger LOGGER = LoggerFactory.getLogger(X4ConfigurationMigration.class);

	/**
	 * One instance shared by this migration and every step created from it.
	 */
	private final UpdateConfiguration configuration;

	public X4ConfigurationMigration(UpdateConfiguration configuration) {
		this.configuration = configuration;
	}

	/**
	 * Starts the update process. Simulation only logs the update classes.
	 */
	public void update() {
		LOGGER.info("Migrating installation {} ...", configuration.getInstallX4Path());
		// The X4DB of the previous installation is the one its X4config.xml names.
		if (configuration.getInstallX4PathFrom() != null) {
			// Read from the old installation's config before any step is created or run, so the
			// steps can see the old X4DB path; without an old installation this setting is not
			// touched.
			configuration.setX4dbPathFrom(Paths.get(MigrateX4Config.getX4dbRepositoryPath(configuration.getInstallX4PathFrom())));
		}
		// A new ArrayList so the later addAll calls extend this list rather than the one returned
		// by the base.
		List<AbstractUpdate> updateSteps = new ArrayList<>(getStepsForUpdateInstallation(configuration));
		updateSteps.addAll(getUpdateStepsForConfigFilesAnyVersion(configuration));
		// With no installed version only the installation and any-version steps are in the list.
		configuration.getInstalledVersion().ifPresent(installedVersion -> {
			updateSteps.addAll(getRelevantUpdateStepsConfigFiles(configuration, installedVersion));
			updateSteps.addAll(getRelevantUpdateSteps(configuration, installedVersion));
		});
		if (configuration.isSimulate()) {
			// Simulation creates the steps but never executes them.
			updateSteps.forEach(e -> LOGGER.info("Class: {}", e.getClass().getCanonicalName()));
		} else {
			// The sequential stream logs each step's message directly before that step executes,
			// in list order; an exception from execute stops all remaining steps.
			updateSteps
				.stream()
				.peek(e -> X4ProjectMigration.writeMessageIfPresent(e, LOGGER))
				.forEach(AbstractUpdate::execute);
		}
	}

	private class ConfigurationUpdateSupplier extends UpdateSupplier<AbstractUpdate, UpdateConfiguration> {

		public ConfigurationUpdateSupplier(ClassInfo classInfo) {
			super(classInfo);
		}

		@Override
		protected AbstractUpdate createUpdate(UpdateConfiguration configuration) throws ClassNotFoundException,
				NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
			// Needs a public constructor taking UpdateConfiguration, or getConstructor throws
			// NoSuchMethodException; an exception inside that constructor arrives wrapped in
			// InvocationTargetException.
			return Class.forName(classInfo.getName()).asSubclass(AbstractUpdate.class)
					.getConstructor(UpdateConfiguration.class).newInstance(configuration);
		}
	}

	@Override
	protected boolean filter(ClassInfo classInfo) {
		// ClassGraph's check covers direct and indirect subclasses of AbstractUpdate.
		return classInfo.extendsSuperclass(AbstractUpdate.class.getName());
	}

	@Override
	protected ConfigurationUpdateSupplier create(ClassInfo classInfo) {
		return new ConfigurationUpdateSupplier(classInfo);
	}

	/**
	 * Configuration steps have no condition of their own beyond their versions.
	 */
	@Override
	protected boolean isRelevantForUpdate(AbstractUpdate update) {
		return true;
	}
}
