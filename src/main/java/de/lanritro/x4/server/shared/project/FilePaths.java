/*
 * Both public resolve methods reduce to one private step that copies the base's segments, appends
 * the new ones and wraps them in a new ProjectDescriptionPath, so the base is never modified.
 */
package de.lanritro.x4.server.shared.project;

import de.lanritro.x4.server.shared.project.beans.FilePath;
import de.lanritro.x4.server.shared.project.beans.PathSegments;
import de.lanritro.x4.server.shared.project.beans.ProjectDescriptionPath;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds file paths below other file paths.
 */
public class FilePaths {

	/**
	 * @return the base's segments followed by those of path
	 */
	public FilePath resolve(FilePath base, String path, boolean isFolder) {
		// The string is split on slashes and backslashes, so "x\y" adds the segments x and y.
		return resolve(base, PathSegments.toPathSegments(path), isFolder);
	}

	/**
	 * @return the base's segments followed by those of other, a folder when other is one
	 */
	public FilePath resolve(FilePath base, FilePath other) {
		return resolve(base, other.getSegments(), other.isFolder());
	}

	private FilePath resolve(FilePath base, List<String> segments, boolean isFolder) {
		List<String> resolved = new ArrayList<>(base.getSegments());
		resolved.addAll(segments);
		// The segments are joined back into a string for the constructor, so base a/b plus c gives
		// "a/b/c".
		return new ProjectDescriptionPath(PathSegments.pathSegmentsAsString(resolved), isFolder);
	}
}
