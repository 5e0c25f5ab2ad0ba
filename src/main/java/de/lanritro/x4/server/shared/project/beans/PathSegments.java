/*
 * Static helpers that turn slash-joined strings into segment lists and back, compare and hash
 * those lists ignoring case, and map the children of process files to their folders on disk.
 */
package de.lanritro.x4.server.shared.project.beans;

import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * Helpers for paths kept as lists of segments. Segments compare ignoring case.
 */
public final class PathSegments {

	/**
	 * Empty pieces are dropped, so "/a//b/" gives just a and b.
	 */
	private static final Splitter SPLITTER = Splitter.on(CharMatcher.anyOf("/\\")).omitEmptyStrings();

	private static final String VIRTUAL_FOLDER_ENDING = ".virtual";

	private PathSegments() {
	}

	/**
	 * Splits on slash and backslash, so "a/b\\c" gives "a", "b", "c". A null path gives null.
	 */
	public static List<String> toPathSegments(String path) {
		// Copied into an ArrayList because Guava's split list cannot be changed.
		return path == null ? null : new ArrayList<>(SPLITTER.splitToList(path));
	}

	/**
	 * Joins the segments with slashes. Null segments give null.
	 */
	public static String pathSegmentsAsString(List<String> pathSegments) {
		return pathSegments == null ? null : String.join("/", pathSegments);
	}

	public static boolean equalsIgnoreCase(List<String> segments, List<String> otherSegments) {
		if (segments == null || otherSegments == null) {
			// Two nulls are equal; a null and a non-null list are not.
			return segments == otherSegments;
		}
		if (segments.size() != otherSegments.size()) {
			return false;
		}
		for (int i = 0; i < segments.size(); i++) {
			if (!segments.get(i).equalsIgnoreCase(otherSegments.get(i))) {
				return false;
			}
		}
		return true;
	}

	public static int hashCodeIgnoreCase(List<String> segments) {
		// Lower-cases each segment first, so the lists "A","b" and "a","B" both hash as the list
		// a, b; null hashes to 0.
		return segments == null ? 0
				: segments.stream().map(e -> e.toLowerCase(Locale.ROOT)).collect(Collectors.toList()).hashCode();
	}

	/**
	 * Compares segment by segment ignoring case. A path sorts directly before its descendants.
	 */
	public static int compareIgnoreCase(List<String> segments, List<String> otherSegments) {
		int commonSize = Math.min(segments.size(), otherSegments.size());
		for (int i = 0; i < commonSize; i++) {
			int compare = String.CASE_INSENSITIVE_ORDER.compare(segments.get(i), otherSegments.get(i));
			if (compare != 0) {
				return compare;
			}
		}
		// When all common segments match, the shorter list sorts first: a/b comes before a/b/c,
		// and A/B ties with a/b.
		return Integer.compare(segments.size(), otherSegments.size());
	}

	/**
	 * The children of a process file are stored in a folder named after the file with ".virtual"
	 * appended, so "Processes/Main.bpm/Sub.wrf" lies in "Processes/Main.bpm.virtual/Sub.wrf".
	 */
	public static List<String> convertVirtualPathToRealPath(List<String> pathSegments) {
		List<String> realSegments = new ArrayList<>(pathSegments);
		// The last segment is left unchanged since only parents become folders; for example
		// [a.bpm, b.wrf, c.wrf] gives [a.bpm.virtual, b.wrf.virtual, c.wrf].
		for (int i = 0; i < realSegments.size() - 1; i++) {
			String segment = realSegments.get(i);
			// The check is case-sensitive, so "Main.BPM" is not converted.
			if (segment.endsWith(".bpm") || segment.endsWith(".wrf")) {
				realSegments.set(i, segment + VIRTUAL_FOLDER_ENDING);
			}
		}
		return realSegments;
	}
}
