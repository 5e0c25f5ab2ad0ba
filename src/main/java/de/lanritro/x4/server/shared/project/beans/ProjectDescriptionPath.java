/*
 * Path inside a project description, stored as path segments plus optional real-path segments,
 * both written as XML attributes through FilePathAdapter. Segments are compared ignoring case in
 * equals, hashCode and startsWith, so A/b and a/B count as the same path. The folder flag and the
 * real path do not affect equality. Resolving against other paths goes through a new FilePaths
 * helper on each call.
 */
package de.lanritro.x4.server.shared.project.beans;

import de.lanritro.x4.server.shared.project.FilePathAdapter;
import de.lanritro.x4.server.shared.project.FilePaths;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
public class ProjectDescriptionPath implements FilePath {
	@XmlJavaTypeAdapter(value = FilePathAdapter.class)
	@XmlAttribute(name = "path", required = true)
	private List<String> pathSegments;
	/**
	 * Holds null rather than false, so JAXB leaves the attribute out for files; isFolder reads
	 * null as false.
	 */
	@XmlAttribute
	private Boolean folder;
	
	@XmlJavaTypeAdapter(value = FilePathAdapter.class)
	@XmlAttribute(name = "realPath")
	private List<String> realPathSegments;

	public ProjectDescriptionPath() {
	}

	/**
	 * The list is stored as given, not copied.
	 */
	public ProjectDescriptionPath(final List<String> pathSegments) {
		this.pathSegments = pathSegments;
	}

	public ProjectDescriptionPath(Path path) {
		// Uses Path.toString, so the platform's separator is what the segment parser receives.
		this(path.toString());
	}

	public ProjectDescriptionPath(Path path, boolean folder) {
		this(path);
		this.folder = folder ? folder : null;
	}

	public ProjectDescriptionPath(String path) {
		setPath(path);
	}

	public ProjectDescriptionPath(String path, boolean folder) {
		this(path);
		this.folder = folder ? folder : null;
	}
	
	public ProjectDescriptionPath(String path, String realPath, boolean folder) {
		this(path, folder);
		setRealPath(realPath);		
	}


	@Override
	public String getPath() {
		return PathSegments.pathSegmentsAsString(pathSegments);
	}

	public void setPath(String path) {
		this.pathSegments = PathSegments.toPathSegments(path);
	}
	
	@Override
	public String getRealPath() {
		return PathSegments.pathSegmentsAsString(realPathSegments);
	}

	public void setRealPath(String realPath) {
		this.realPathSegments = PathSegments.toPathSegments(realPath);
	}
	
	@Override
	public boolean isFolder() {
		return folder != null && folder;
	}
	
	@Override
	public boolean startsWith(final FilePath other) {
		// Case-insensitive segment prefix: [Src, Main] starts with [src], but [src] does not start
		// with [src, main] because it has fewer segments.
		List<String> segments = getSegments();
		List<String> otherSegments = other.getSegments();
		return 
				segments.size() >= otherSegments.size()
				&& PathSegments.equalsIgnoreCase(segments.subList(0, otherSegments.size()), otherSegments);
	}

	@Override
	public List<String> getSegments() {
		return pathSegments;
	}
	
	@Override
	public List<String> getRealSegments() {
		return realPathSegments;
	}
	
	@Override
	public String getFileName() {
		List<String> pathSegments = getSegments();
		// The last segment; an empty segment list throws IndexOutOfBoundsException.
		return pathSegments.get(pathSegments.size() - 1);
	}
	
	public Optional<ProjectDescriptionPath> getParent() {
		List<String> segments = getSegments();
		// A single-segment path has no parent, which ends the upward walks in the lookups.
		if(segments.size() == 1) return Optional.empty();
		List<String> parentSegments = segments.subList(0, segments.size() - 1);
		List<String> realParentSegments = PathSegments.convertVirtualPathToRealPath(parentSegments);
		// a parent ending in ".bpm" is a file, not a folder
		boolean isFolder =  !parentSegments.get(parentSegments.size()-1).endsWith(".bpm");
		// The real path is set only when converting the parent's segments changes them; otherwise
		// it stays null and is not written.
		return Optional.of(new ProjectDescriptionPath(
				String.join("/",parentSegments),
				parentSegments.equals(realParentSegments) ? null : String.join("/", realParentSegments),
				isFolder));
	}
	
	@Override
	public FilePath resolveFile(String filePath) {
		return resolve(filePath, false);
	}
	
	@Override
	public FilePath resolve(String path, boolean isFolder) {
		return new FilePaths().resolve(this, path, isFolder);
	}
	
	public FilePath resolve(FilePath other) {
		return new FilePaths().resolve(this, other);		
	}

	public FilePath resolve(ProjectDescriptionPath other) {
		return new FilePaths().resolve(this, other);		
	}

	@Override
	public String toString() {
		return "FilePath [folder=" + folder + ", getPath()=" + getPath() + "]";
	}

	@Override
	public int hashCode() {
		// Lowercasing the segments keeps equal hash codes for paths that equals treats as the
		// same; null and empty lists both hash to the same value.
		final int prime = 31;
		int result = 1;
		result = prime 
				* result
				+ ((pathSegments == null || pathSegments.isEmpty()) 
						? 0 
								: pathSegments
										.stream()
										.map(String::toLowerCase)
										.collect(Collectors.toList())
										.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ProjectDescriptionPath other = (ProjectDescriptionPath) obj;
		if (pathSegments == null) {
			if (other.pathSegments != null)
				return false;
		} else if (!PathSegments.equalsIgnoreCase(pathSegments, other.pathSegments))
			return false;
		return true;
	}	
}
