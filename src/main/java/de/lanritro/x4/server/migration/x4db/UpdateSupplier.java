/*
 * Wraps one update class found by a ClassGraph scan and creates a fresh instance of it for a given
 * configuration. Subclasses implement the reflective construction in createUpdate. get turns the
 * reflection exceptions into unchecked ones. The annotation checks let the caller sort suppliers
 * into post-processing, configuration-file, any-version and installation groups without loading
 * the class.
 */
package de.lanritro.x4.server.migration.x4db;

import de.lanritro.x4.server.migration.shared.UpdateAnyVersion;
import de.lanritro.x4.server.migration.shared.UpdateConfigFile;
import de.lanritro.x4.server.migration.shared.UpdateInstallation;
import de.lanritro.x4.server.migration.shared.UpdatePostProcessing;

import io.github.classgraph.ClassInfo;

import java.lang.reflect.InvocationTargetException;

/**
 * Creates updates to migrate a project or the workbench configuration.
 */
public abstract class UpdateSupplier<T, C> {

	/**
	 * Identity of the supplier: equals and hashCode use only this value, so two suppliers for the
	 * same class are equal.
	 */
	protected final ClassInfo classInfo;

	public UpdateSupplier(ClassInfo classInfo) {
		this.classInfo = classInfo;
	}

	/**
	 * @return a newly created update or migration class.
	 */
	public T get(C configuration) {
		try {
			return createUpdate(configuration);
		} catch (NoSuchMethodException e) {
			// A missing constructor is reported separately, since it means the update class does
			// not have the signature that createUpdate looks up.
			throw new IllegalStateException("No constructor found.", e);
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | SecurityException e) {
			throw new RuntimeException("Could create update class: " + classInfo.getName(), e);
		} catch (ClassNotFoundException e) {
			// Reported as unchecked because the name came from the scan that produced this
			// supplier.
			throw new RuntimeException("Class should exist because we already found it with ClassGraph.", e);
		}
	}
	
	public boolean isPostProcessing() {
		// Compared by canonical annotation name on the scanned metadata, so the annotation class
		// itself need not be loaded for the check.
		return classInfo.hasAnnotation(UpdatePostProcessing.class.getCanonicalName());
	}
	
	public boolean isConfigFiles() {
		return classInfo.hasAnnotation(UpdateConfigFile.class.getCanonicalName());
	}
	
	public boolean isUpdateAnyVersion() {
		return classInfo.hasAnnotation(UpdateAnyVersion.class.getCanonicalName());
	}
	
	public boolean isUpdateInstallation() {
		return classInfo.hasAnnotation(UpdateInstallation.class.getCanonicalName());
	}

	protected abstract T createUpdate(C configuration) throws ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash depends only on classInfo, which keeps it consistent with equals; a null classInfo
		// hashes to 31.
		result = prime * result + ((classInfo == null) ? 0 : classInfo.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact runtime class comparison: suppliers of different subclasses are never equal, even
		// for the same classInfo.
		if (getClass() != obj.getClass())
			return false;
		UpdateSupplier other = (UpdateSupplier) obj;
		if (classInfo == null) {
			if (other.classInfo != null)
				return false;
		} else if (!classInfo.equals(other.classInfo))
			return false;
		return true;
	}
}
