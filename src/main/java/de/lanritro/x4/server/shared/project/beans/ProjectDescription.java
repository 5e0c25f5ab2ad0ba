/*
 * Root XML document that describes one project: a UUID, a format version and exactly one project
 * element whose tag name decides its concrete subtype. New instances get a random UUID and the
 * current version when created, and JAXB overwrites them when reading a document. Typed getters
 * return the project cast to one subtype, or null when it is of another type; getProjectType
 * probes them in a fixed order. Path lookups run against the project's sorted path set, and
 * getProjectProperties copies selected settings into a ProjectProperties by type.
 */
package de.lanritro.x4.server.shared.project.beans;

import java.util.NavigableSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="projectDescription")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProjectDescription {
	
	/**
	 * Stored as a string for XML and parsed on each getUuid call, which throws
	 * IllegalArgumentException if the text is not a valid UUID.
	 */
	@XmlElement(name="UUID")
	private String uuid = UUID.randomUUID().toString();

	@XmlElement(name="Version")
	private String version = Version.getCurrentVersion().toVersionString();

	/**
	 * The element name in the XML, such as WebApp or LegacyESB, selects which subclass JAXB
	 * creates for the project field.
	 */
	@XmlElements({@XmlElement(name="WebApp", type=WebAppProject.class),
		@XmlElement(name="ESB", type=ESBProject.class),
		@XmlElement(name="BPM", type=BPMProject.class),
		@XmlElement(name="Adapter", type=AdapterProject.class),
		@XmlElement(name = "Test", type = TestProject.class),
		@XmlElement(name = "Portal", type = WebPortalProject.class),
		@XmlElement(name = "LegacyBPM", type = LegacyBPMProject.class),
		@XmlElement(name = "LegacyESB", type = LegacyESBProject.class)
		
	})
	
	private BaseProject project;
	
	public Optional<ProjectDescriptionPath> findRepositoryPath(ProjectDescriptionPath path) {
		return findOriginalProjectDescriptionPath(path);
	}

	public WebAppProject getWebAppProject() {
		return getProjectByType(WebAppProject.class).orElse(null);
	}

	public ESBProject getESBProject() {
		return getProjectByType(ESBProject.class).orElse(null);
	}

	public BPMProject getBPMProject() {
		return getProjectByType(BPMProject.class).orElse(null);
	}
	
	public AdapterProject getAdapterProject() {
		return getProjectByType(AdapterProject.class).orElse(null);
	}
	
	public TestProject getTestProject(){
		return getProjectByType(TestProject.class).orElse(null);
	}
	
	public WebPortalProject getPortalProject(){
		return getProjectByType(WebPortalProject.class).orElse(null);
	}
	
	public LegacyBPMProject getLegacyBpmProject(){
		return getProjectByType(LegacyBPMProject.class).orElse(null);
	}
	
	public LegacyESBProject getLegacyEsbProject(){
		return getProjectByType(LegacyESBProject.class).orElse(null);
	}

	
	/**
	 * isInstance is false for a null project, so every typed getter returns null when no project
	 * is set.
	 */
	private <T> Optional<T> getProjectByType(Class<T> clazz){
		return clazz.isInstance(project) 
				? Optional.of(project).map(clazz::cast) 
				: Optional.empty();
    }
	
	/**
	 * The first getter that returns a value wins, in the order shown; with no project set,
	 * IllegalStateException is thrown.
	 */
	public ProjectType getProjectType() {
		if(getESBProject()!=null) return ProjectType.ESB;
		if(getWebAppProject()!=null) return ProjectType.WEBAPP;
		if(getBPMProject()!=null) return ProjectType.BPM;
		if(getAdapterProject()!=null) return ProjectType.ADAPTER;
		if(getTestProject()!=null) return ProjectType.TEST;
		if(getPortalProject()!=null) return ProjectType.PORTAL;
		if(getLegacyBpmProject()!=null) return ProjectType.LEGACY_BPM;
		if(getLegacyEsbProject()!=null) return ProjectType.LEGACY_ESB;
		throw new IllegalStateException("Unknown project type.");
	}

	public UUID getUuid() {
		return UUID.fromString(uuid);
	}

	public void setUuid(UUID uuid) {
		this.uuid = uuid.toString();
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	public void setProject(BaseProject project) {
		this.project = project;
	}

	public BaseProject getProject() {
		return project;
	}
	
	/**
	 * Throws NullPointerException when no project is set.
	 */
	public Set<ProjectDescriptionPath> getProjectPaths(){
		return getProject().getPaths();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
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
		ProjectDescription other = (ProjectDescription) obj;
		if (uuid == null) {
			if (other.uuid != null)
				return false;
		} else if (!uuid.equals(other.uuid))
			return false;
		return true;
	}
	
	private Optional<ProjectDescriptionPath> findOriginalProjectDescriptionPath(ProjectDescriptionPath searchPath) {
		if (searchPath.getPath() == null) {
			return Optional.empty();
		}

		// Uses the same search as Project: an exact ceiling match, or a stored descendant whose
		// parent chain reaches searchPath, so a folder that is only implied by its contents is
		// still found.
		NavigableSet<ProjectDescriptionPath> paths = getProject().getPaths();
		ProjectDescriptionPath sameOrPotentialMatch = paths.ceiling(searchPath);
		
		if (searchPath.equals(sameOrPotentialMatch)) {
			return Optional.of(sameOrPotentialMatch);
		}
		else if (sameOrPotentialMatch == null) {
			return Optional.empty();
		}
		else if (sameOrPotentialMatch.startsWith(searchPath)) {
			Optional<ProjectDescriptionPath> parent = sameOrPotentialMatch.getParent();
			while(parent.isPresent()) {
				if(searchPath.equals(parent.get())) return parent;
				parent = parent.get().getParent();
			}
		}

		return Optional.empty();
	}
	
	public ProjectProperties getProjectProperties() {
		ProjectProperties result = new ProjectProperties();

		// Each type copies its own settings; ADAPTER, TEST and the legacy types give an empty
		// properties object, and a missing project makes getProjectType throw first.
		switch (getProjectType()) {
		case WEBAPP:
			WebAppProject webAppProject = getWebAppProject();
			result.setProperty("active", webAppProject.getActive());
			result.setProperty("localOnly", webAppProject.getOnlyLocal());
			result.setProperty("simpleDataTransport", webAppProject.getSimpleDataTransport());
			break;
		case PORTAL:
			WebPortalProject webPortalProject = getPortalProject();
			result.setProperty("baseUrl", webPortalProject.getBaseUrl());
			result.setProperty("webResources", webPortalProject.getWebResources());
			break;
		case ESB: result.setProperty("disableWebService", getESBProject().getDisableWebService());
			break;
		case BPM: result.setProperty("disableWebService", getBPMProject().getDisableWebService());
			break;
		case ADAPTER: break;
		case TEST: break;
		default: break;				
		}
		
		return result;
	}


}
