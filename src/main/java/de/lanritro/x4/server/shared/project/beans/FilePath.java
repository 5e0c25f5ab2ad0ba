/*
 * Interface for project paths that exposes each path both as a string and as segments, in a
 * logical and a real form, and derives new paths from it.
 */
package de.lanritro.x4.server.shared.project.beans;

import java.util.List;

/**
 * A file or folder path inside a project, kept as its segments.
 */
public interface FilePath {

	String getPath();

	String getRealPath();

	boolean isFolder();

	boolean startsWith(FilePath other);

	List<String> getSegments();

	List<String> getRealSegments();

	String getFileName();

	FilePath resolveFile(String filePath);

	FilePath resolve(String path, boolean isFolder);
}
