/*
 * Computes the segments of one repository path relative to another, returning a new list the
 * caller may change.
 */
package de.lanritro.x4.server.shared.project;

import de.lanritro.x4.server.shared.project.beans.RepositoryPath;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for repository paths.
 */
public class RepositoryPaths {

	/**
	 * @return the segments of child below base, e.g. [c] for base a/b and child a/b/c
	 */
	public List<String> relativize(RepositoryPath base, RepositoryPath child) {
		List<String> childSegments = child.getProjectSegments();
		// Only the count of base segments is used, not their values; a base longer than child
		// throws IndexOutOfBoundsException.
		return new ArrayList<>(childSegments.subList(base.getProjectSegments().size(), childSegments.size()));
	}
}
