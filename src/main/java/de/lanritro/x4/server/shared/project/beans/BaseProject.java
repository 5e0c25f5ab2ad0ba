/*
 * Holds the project's paths in a TreeSet ordered by case-insensitive segment comparison, so two
 * paths differing only in case count as duplicates and only the first one added is kept; equality
 * and hashing rest on that set alone.
 */
package de.lanritro.x4.server.shared.project.beans;

import java.util.Comparator;
import java.util.NavigableSet;
import java.util.Objects;
import java.util.TreeSet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Base of the project kinds a {@link ProjectDescription} holds. The paths are written one element
 * per path and kept in the order of {@link PathSegments#compareIgnoreCase}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class BaseProject {

	private static final Comparator<ProjectDescriptionPath> PATH_ORDER = Comparator
			.comparing(ProjectDescriptionPath::getSegments, PathSegments::compareIgnoreCase);

	@XmlElement(name = "Path")
	private NavigableSet<ProjectDescriptionPath> paths = new TreeSet<>(PATH_ORDER);

	public NavigableSet<ProjectDescriptionPath> getPaths() {
		return paths;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(paths);
	}

	@Override
	public boolean equals(Object obj) {
		// Requires the same concrete class, so a TestProject never equals an AdapterProject with
		// the same paths.
		return this == obj || obj != null && getClass() == obj.getClass()
				&& Objects.equals(paths, ((BaseProject) obj).paths);
	}
}
