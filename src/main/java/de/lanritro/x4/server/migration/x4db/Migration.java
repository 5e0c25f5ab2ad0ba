/*
 * Finds update steps on the classpath and decides which ones run, and in which order, for a given
 * version. The constructor scans for classes carrying any of four update annotations, lets the
 * subclass filter and wrap each as an UpdateSupplier, and keeps them in a set. The list methods
 * instantiate the suppliers of one kind with a configuration. For version-bound kinds, only steps
 * with an UpdateVersion above the given version are kept, sorted by that version and updateOrder.
 */
package de.lanritro.x4.server.migration.x4db;

import com.google.common.annotations.VisibleForTesting;

import de.lanritro.x4.server.migration.shared.UpdateConfigFile;
import de.lanritro.x4.server.migration.shared.UpdatePostProcessing;
import de.lanritro.x4.server.migration.shared.UpdateVersion;
import de.lanritro.x4.server.migration.shared.UpdateVersions;
import de.lanritro.x4.server.shared.project.beans.Version;

import io.github.classgraph.ClassGraph;
import io.github.classgraph.ClassInfo;
import io.github.classgraph.ScanResult;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public abstract class Migration<T, C> {

	protected final Set<UpdateSupplier<T, C>> projectUpdateSuppliers;

	public Migration() {
		// The classpath scan under de.lanritro happens once per instance, in the constructor.
		// The scan result is closed after the suppliers are created.
		try (ScanResult scanResult = new ClassGraph().whitelistPackages("de.lanritro").enableAllInfo().scan()) {
			projectUpdateSuppliers = findProjectUpdates(scanResult);
		}
	}

	/**
	 * Sorts the step's UpdateVersion annotations ascending, keeps those that Version.isGreaterThan
	 * places above the given version, and returns the lowest. Example: a step tagged 6.2.0 and
	 * 6.3.0 gives 6.3.0 for version 6.2.0 and nothing for 6.3.0.
	 */
	protected Optional<UpdateVersion> findFirstRelevantUpdateVersion(T update, Version version) {
		return getUpdateVersions(update).stream()
				.sorted(this::compareVersion)
				.filter(e -> new Version(e.majorVersion(), e.minorVersion(), e.patchVersion()).isGreaterThan(version))
				.findFirst();
	}

	/**
	 * Orders two steps by their first relevant annotation. It throws IllegalStateException when
	 * one has none, which getRelevantUpdateSteps avoids by filtering before it sorts.
	 */
	protected int compareVersion(T o1, T o2, Version version) {
		UpdateVersion version1 = findFirstRelevantUpdateVersion(o1, version).orElseThrow(this::throwUpdateVersionHasToBePresent);
		UpdateVersion version2 = findFirstRelevantUpdateVersion(o2, version).orElseThrow(this::throwUpdateVersionHasToBePresent);
		return compareVersion(version1, version2);
	}

	/**
	 * Liefert die Update-Schritte zurück, die durch die Projekt-Versionierung
	 * definiert sind
	 */
	protected List<T> getRelevantUpdateSteps(C configuration, Version version) {
		// Every supplier that is neither config-file nor installation is instantiated before the
		// version filter runs.
		List<T> projectUpdates = projectUpdateSuppliers.stream()
				.filter(e -> !(e.isConfigFiles() || e.isUpdateInstallation()))
				.map(e -> e.get(configuration))
				.collect(Collectors.toList());
		return getRelevantUpdateSteps(projectUpdates, version);
	}
	
	/**
	 * Liefert die versionsunabhängigen Update-Schritte für Konfigurationsdateien
	 * zurück
	 */
	protected List<T> getUpdateStepsForConfigFilesAnyVersion(C configuration) {
		// Neither filtered nor sorted by version, so the order follows the HashSet of suppliers;
		// getStepsForUpdateInstallation behaves the same way.
		return projectUpdateSuppliers.stream()
				.filter(e -> e.isConfigFiles() && e.isUpdateAnyVersion())
				.map(e -> e.get(configuration))
				.collect(Collectors.toList());
	}

	protected List<T> getStepsForUpdateInstallation(C configuration) {
		return projectUpdateSuppliers.stream()
				.filter(e -> e.isUpdateInstallation())
				.map(e -> e.get(configuration))
				.collect(Collectors.toList());
	}
	/**
	 * Liefert die Update-Schritte zurück, die durch die Versionierung der
	 * X4-Installation definiert sind
	 */
	protected List<T> getRelevantUpdateStepsConfigFiles(C configuration, Version version) {
		// Config-file steps not flagged as any-version, filtered and sorted like project steps.
		List<T> projectUpdates = projectUpdateSuppliers.stream()
				.filter(e -> e.isConfigFiles() && !e.isUpdateAnyVersion())
				.map(e -> e.get(configuration))
				.collect(Collectors.toList());
		return getRelevantUpdateSteps(projectUpdates, version);
	}
	

	/**
	 * A step stays only if it has an annotation above the version and the subclass hook accepts
	 * it; the result is sorted ascending by that annotation.
	 */
	@VisibleForTesting
	List<T> getRelevantUpdateSteps(List<T> projectUpdates, Version version) {
		return projectUpdates.stream().filter(e -> isRelevantForUpdate(e, version))
				.sorted((a, b) -> compareVersion(a, b, version)).collect(Collectors.toList());
	}

	private boolean isRelevantForUpdate(T update, Version version) {
		return findFirstRelevantUpdateVersion(update, version).isPresent() && isRelevantForUpdate(update);
	}

	/**
	 * Wird in der abgeleiteten Klasse implementiert, um das Ermitteln der
	 * relevanten Updates einzugrenzen
	 */
	protected abstract boolean isRelevantForUpdate(T update);

	private Set<UpdateSupplier<T, C>> findProjectUpdates(ScanResult scanResult) {
		Set<UpdateSupplier<T, C>> result = new HashSet<>();
		// UpdateVersions is the container for repeated UpdateVersion, so both are scanned. A class
		// with several of these annotations yields one supplier per match, and the set's equality
		// decides whether those collapse.
		result.addAll(getProjectUpdatesWithAnnotation(scanResult, UpdateVersions.class));
		result.addAll(getProjectUpdatesWithAnnotation(scanResult, UpdateVersion.class));
		result.addAll(getProjectUpdatesWithAnnotation(scanResult, UpdatePostProcessing.class));
		result.addAll(getProjectUpdatesWithAnnotation(scanResult, UpdateConfigFile.class));
		return result;
	}

	protected abstract boolean filter(ClassInfo classInfo);

	/**
	 * Erzeugt einen UpdateSupplier für eine durch die Annotationen
	 * vorgesehene Klasse
	 */
	protected abstract UpdateSupplier<T, C> create(ClassInfo classInfo);

	private List<UpdateSupplier<T, C>> getProjectUpdatesWithAnnotation(ScanResult scanResult, Class<?> annotation) {
		return scanResult.getClassesWithAnnotation(annotation.getCanonicalName())
				.stream()
				.filter(this::filter)
				.map(this::create)
				.collect(Collectors.toList());
	}

	/**
	 * Lexicographic on major, minor, patch, then updateOrder: 6.2.5 sorts before 6.3.0 because
	 * minor 2 < 3, and two 6.3.0 steps with updateOrder 1 and 2 keep that order.
	 */
	private int compareVersion(UpdateVersion version1, UpdateVersion version2) {
		int majorCompare = Integer.compare(version1.majorVersion(), version2.majorVersion());
		if (majorCompare == 0) {
			int minorCompare = Integer.compare(version1.minorVersion(), version2.minorVersion());
			if (minorCompare == 0) {
				int patchCompare = Integer.compare(version1.patchVersion(), version2.patchVersion());
				if (patchCompare == 0) {
					return Integer.compare(version1.updateOrder(), version2.updateOrder());
				} else {
					return patchCompare;
				}
			} else {
				return minorCompare;
			}
		} else {
			return majorCompare;
		}
	}

	private List<UpdateVersion> getUpdateVersions(T update) {
		// getAnnotationsByType finds a single UpdateVersion as well as repeated ones inside
		// UpdateVersions; a class with neither gives an empty list.
		return Arrays.asList(update.getClass().getAnnotationsByType(UpdateVersion.class));
	}
	
	/**
	 * Returns the exception instead of throwing it, so it can serve as the orElseThrow supplier.
	 */
	private IllegalStateException throwUpdateVersionHasToBePresent() {
		return new IllegalStateException("UpdateVersion has to present at this point!");
	}

}
