/*
 * Holds one project of a repository as a sorted set of repository paths and answers lookups over
 * that set. The set is a TreeSet, so lookups combine ceiling() with prefix checks instead of
 * scanning every entry. A directory counts as present if it is stored itself or if a stored path
 * lies below it. Results can be limited by repository membership, and the default listings keep
 * only INCLUDED entries. Paths can be added only when their repository and project match this
 * project's; removal has no such check.
 */
package de.lanritro.x4.server.shared.project.beans;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NavigableSet;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

@XmlAccessorType(XmlAccessType.FIELD)
public class Project {

	@XmlAttribute(required=true)
	private String name;
	@XmlAttribute(required=true)
	private String repository;
	@XmlAttribute
	private boolean isLibrary = false;
	/**
	 * Type tag stored as an XML attribute; equals and hashCode compare it by identity, which suits
	 * an enum.
	 */
	@XmlAttribute
	private ProjectType projectType;	
	@XmlAttribute
	private String projectVersion;

	@XmlAttribute
	private UUID projectId;
	
	@XmlElement(name="Properties")
	private ProjectProperties properties;
	
	/**
	 * Kept in the natural order of RepositoryPath, so the ceiling and subSet range searches below
	 * depend on that ordering.
	 */
	@XmlElementWrapper(name="RepositoryPaths")
	@XmlElement(name = "RepositoryPath")
	private NavigableSet<RepositoryPath> repositoryPaths = new TreeSet<>();

	/**
	 * Needed by JAXB, which fills the fields directly; the path set starts empty rather than null.
	 */
	public Project() {
	}

	public Project(String repository, String name, UUID id, ProjectType projectType,
			String version, ProjectProperties properties, Set<RepositoryPath> paths, boolean isLibrary) {
		this.name = name;
		this.repository = repository;
		this.isLibrary = isLibrary;
		this.projectId = id;		
		this.projectType = projectType;
		this.projectVersion = version;
		this.properties = properties;
		// The given paths are copied into the sorted set, which applies its own ordering and drops
		// duplicates; a null set throws NullPointerException.
		repositoryPaths.addAll(paths);
	}
	
	public boolean isLibrary() {
		return isLibrary;
	}
	
	public String getName() {
		return name;
	}

	public String getRepository() {
		return repository;
	}

	public ProjectType getProjectType() {
		return projectType;
	}

	/**
	 * Parses the stored string into a new Version object on every call.
	 */
	public Version getProjectVersion() {
		return new Version(projectVersion);
	}

	/**
	 * True only when no path is stored at all, whatever its membership.
	 */
	public boolean isEmpty() {
		return repositoryPaths.isEmpty();
	}

	public RepositoryPath getProjectRootRepositoryPath() {
		return new RepositoryPath(getRepository(), getName());
	}
	
	@Deprecated
	public Optional<RepositoryPath> findRepositoryPath(String projectPath) {
		// The string is split on both slash and backslash, so "src\main/App.java" becomes the
		// segments src, main and App.java.
		RepositoryPath searchPath = new RepositoryPath(getRepository(), getName(), false, projectPath.split("[/\\\\]"));
		return findRepositoryPath(searchPath);
	}

	public List<RepositoryPath> getAllFilesAndEmptyDirectories(RepositoryPath directory) {
		// Paths from another project or repository never match; an empty segment list stands for
		// the project root and lists every INCLUDED path.
		if(!directory.getProject().equals(getName()) || !directory.getRepository().equals(getRepository())) {
			return Collections.emptyList();
		}
		else if (directory.getProjectSegments().isEmpty()) {
			return getAllFilesAndEmptyDirectories();
		}

		// ceiling gives the first stored path not ordered before directory; a scan follows only if
		// that path lies strictly below directory.
		RepositoryPath sameOrPotentialMatch = repositoryPaths.ceiling(directory);

		if (!directory.equals(sameOrPotentialMatch) && sameOrPotentialMatch != null && sameOrPotentialMatch.startsWith(directory)) {
			// A sibling key such as a/b_END_OF_SEARCH_SCOPE for directory a/b serves as an upper
			// bound for the range; the startsWith filter still decides which entries in the range
			// are kept.
			RepositoryPath sameOrPotentialMatchHigherEnd = repositoryPaths.ceiling(directory.getParent().resolve(directory.getFileName() + "_END_OF_SEARCH_SCOPE", true));
			if(sameOrPotentialMatchHigherEnd == null){
				// With no path at or past the bound, the scan runs to the end of the set.
				return repositoryPaths.tailSet(sameOrPotentialMatch)
						.stream()
						.filter(e -> e.startsWith(directory))
						.collect(Collectors.toList());				
			}
			return repositoryPaths.subSet(sameOrPotentialMatch, sameOrPotentialMatchHigherEnd)
					.stream()
					.filter(e -> e.startsWith(directory))
					.collect(Collectors.toList());
		}
		return Collections.emptyList();
	}

	public Optional<RepositoryPath> findRepositoryPath(RepositoryPath searchPath) {
		// The project root itself is never reported as found.
		if (searchPath.getProjectSegments().isEmpty()) {
			return Optional.empty();
		}
		RepositoryPath sameOrPotentialMatch = repositoryPaths.ceiling(searchPath);
		if (searchPath.equals(sameOrPotentialMatch)) {
			return Optional.of(sameOrPotentialMatch);
		}
		else if (sameOrPotentialMatch == null) {
			return Optional.empty();
		}
		else if (sameOrPotentialMatch.startsWith(searchPath)) {
			RepositoryPath parent = sameOrPotentialMatch.getParent();
			while(parent != null) {
				if(searchPath.equals(parent)) return Optional.of(parent);
				parent = parent.getParent();
			}
		}

		return Optional.empty();
	}

	public Optional<RepositoryPath> findProjectConfiguration(FileType fileType) {
		// The expected location is <name>.<fileType> directly under the project root, and only
		// INCLUDED paths are searched, one by one.
		RepositoryPath projectConfigurationPath = getProjectRootRepositoryPath().resolve(getName() + "." + fileType, false);
		return getAllFilesAndEmptyDirectories().stream()
			.filter(e -> e.equals(projectConfigurationPath))
			.findFirst();
	}
	
	/**
	 * 
	 * @param filterMembership memberships of the paths to return
	 * @return the paths whose membership is contained in filterMembership
	 */
	public List<RepositoryPath> getAllFilesAndEmptyDirectories(Set<RepositoryMembership> filterMembership) {
		return repositoryPaths.stream()
				.filter(e -> {
					return filterMembership.contains(e.getRepositoryMembership());
				})
				
				.collect(Collectors.toList());
	}

	public List<RepositoryPath> getAllFilesAndEmptyDirectories() {
		return getAllFilesAndEmptyDirectories(EnumSet.of(RepositoryMembership.INCLUDED));
	}

	/**
	 * Returns all paths except those that are the start of the path following them in case-insensitive order.
	 */
	@Deprecated
	public List<RepositoryPath> getAll() {
		// Because the comparator ignores case, paths that differ only in case collapse into one
		// entry here.
		SortedSet<RepositoryPath> sortedPaths = new TreeSet<>((a, b) -> a.toProjectPathString().compareToIgnoreCase(b.toProjectPathString()));
		sortedPaths.addAll(repositoryPaths);
		Iterator<RepositoryPath> iterator = sortedPaths.iterator();
		Set<RepositoryPath> nodes = new HashSet<>();
		RepositoryPath lastPath = null;
		while (iterator.hasNext()) {
			RepositoryPath path = iterator.next();
			// Each path that is a prefix of the next one is marked as an inner node, so a, a/b,
			// a/b/c.txt, d.txt reduces to a/b/c.txt and d.txt.
			if(lastPath != null && path.startsWith(lastPath)) {
				nodes.add(lastPath);
			}
			lastPath = path;
		}
		sortedPaths.removeAll(nodes);
		return new ArrayList<>(sortedPaths);
	}
	
	public boolean contains(RepositoryPath path) {
		// Also true for directories that are only implied by stored descendants.
		return findRepositoryPath(path).isPresent();
	}

	public void add(RepositoryPath path) {
		if(getRepository().equals(path.getRepository()) && getName().equals(path.getProject())) {
			repositoryPaths.add(path);
		}
		else {
			throw new IllegalArgumentException("Invalid repository path: Repository or project do not match.");
		}
	}

	public void remove(RepositoryPath path) {
		repositoryPaths.remove(path);
	}

	public ProjectProperties getProjectProperties() {
		return properties;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setRepository(String repository) {
		this.repository = repository;
	}
	
	public UUID getProjectId() {
		return projectId;
	}

	/**
	 * Name, repository, library flag and version are left out, matching equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((projectId == null) ? 0 : projectId.hashCode());
		result = prime * result + ((projectType == null) ? 0 : projectType.hashCode());
		result = prime * result + ((properties == null) ? 0 : properties.hashCode());
		result = prime * result + ((repositoryPaths == null) ? 0 : repositoryPaths.hashCode());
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
		Project other = (Project) obj;
		if (projectId == null) {
			if (other.projectId != null)
				return false;
		} else if (!projectId.equals(other.projectId))
			return false;
		if (projectType != other.projectType)
			return false;
		if (properties == null) {
			if (other.properties != null)
				return false;
		} else if (!properties.equals(other.properties))
			return false;
		if (repositoryPaths == null) {
			if (other.repositoryPaths != null)
				return false;
		} else if (!repositoryPaths.equals(other.repositoryPaths))
			return false;
		return true;
	}
}
