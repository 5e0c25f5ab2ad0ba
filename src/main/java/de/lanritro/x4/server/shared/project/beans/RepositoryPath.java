package de.lanritro.x4.server.shared.project.beans;

import com.google.common.io.Files;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * X4DBs virtual filesystem consists of a list of {@link Repository}s and each
 * of them consists of a list of {@link Project}s. A repository path uniquely
 * points to a file or a directory in the virtual repository structure.
 */
@XmlAccessorType( XmlAccessType.FIELD )
public class RepositoryPath implements Comparable<RepositoryPath> {

    /**
     * A segment is either the literal "~0" or a run of word characters, dots, hyphens, parentheses
     * or brackets that does not begin with "..". For example, "a.b" and "(x)" match, while "..x"
     * and "a/b" do not.
     */
    public final static Pattern PATTERN_VALID_PATH_SEGMENT = Pattern
            .compile( "^(~0|(?!\\.\\.)[\\.\\w_\\-\\(\\)\\[\\]]+)$" );

    /**
     * JAXB binds these fields directly. The no-arg constructor and non-final fields are what make
     * unmarshalling possible.
     */
    @XmlElement
    private String              repository;
    @XmlElement
    private String              project;
    @XmlElement
    private List<String>        projectSegments     = new ArrayList<>();
    /**
     * Always projectSegments.size() - 1, so it is -1 for a project root with no segments.
     * getFileName relies on that.
     */
    @XmlElement
    private int                 lastProjectSegmentIndex;
    @XmlElement
    private boolean             isDirectory;
    @XmlElement
    private RepositoryMembership repositoryMembership;

    /**
     * Used by JAXB. Repository, project and membership stay null until unmarshalled.
     */
    public RepositoryPath() {
    }

    /**
     * A project root has no segments, is a directory, and is INCLUDED, so both names are
     * pattern-checked.
     */
    public RepositoryPath( String repository, String project ) {
        this( repository, project, true, RepositoryMembership.INCLUDED ); // repository
                                                                          // and
                                                                          // project
                                                                          // are
                                                                          // directories
    }


    public RepositoryPath( String repository, String project, boolean isDirectory, String... projectSegments ) {
        this( repository, project, isDirectory, RepositoryMembership.UNKNOWN, projectSegments );
    }


    public RepositoryPath( String repository, String project, boolean isDirectory, List<String> projectSegments ) {
        this( repository, project, isDirectory, RepositoryMembership.UNKNOWN, projectSegments );
    }


    public RepositoryPath( String repository, String project, boolean isDirectory,
            RepositoryMembership repositoryMembership, String... projectSegments ) {
        // A null varargs array becomes an empty segment list rather than failing later.
        this( repository, project, isDirectory, repositoryMembership,
                projectSegments == null ? Collections.emptyList() : Arrays.asList( projectSegments ) );
    }


    /**
     * Segments are pattern-checked only when membership is INCLUDED; any other membership accepts
     * any string. Every check runs before any field is assigned. The list is wrapped, not copied,
     * so the caller's later changes show through. A null list throws NullPointerException at
     * size().
     */
    public RepositoryPath( String repository, String project, boolean isDirectory,
            RepositoryMembership repositoryMembership, List<String> projectSegments ) {
        validatePathSegment( repository, repositoryMembership );
        validatePathSegment( project, repositoryMembership );
        for ( int projectSegmentIndex = 0; projectSegmentIndex < projectSegments.size(); projectSegmentIndex++ ) {
            String segment = projectSegments.get( projectSegmentIndex );
            validatePathSegment( segment, repositoryMembership );
        }
        this.repository = repository;
        this.project = project;
        this.projectSegments = Collections.unmodifiableList( projectSegments );
        this.lastProjectSegmentIndex = this.projectSegments.size() - 1;
        this.repositoryMembership = repositoryMembership;
        this.isDirectory = isDirectory;
    }


    /**
     * @return the repository
     */
    public String getRepository() {
        return this.repository;
    }


    /**
     * @return the project
     */
    public String getProject() {
        return this.project;
    }


    /**
     * @return the projectSegments
     */
    public List<String> getProjectSegments() {
        return this.projectSegments;
    }


    /**
     * @return true if current repository path is a directory
     */
    public boolean isFolder() {
        return isDirectory();
    }


    /**
     * @return true if current repository path is a directory
     */
    public boolean isDirectory() {
        return this.isDirectory;
    }


    /**
     * @return the repositoryMembership
     */
    public RepositoryMembership getRepositoryMembership() {
        return this.repositoryMembership;
    }


    /**
     * @return true if current repository path is a file
     */
    public boolean isFile() {
        return !isDirectory();
    }


    /**
     * if the path has no project segments an empty string is returned
     * 
     * @return the name of the last project segment
     */
    public String getFileName() {
        return this.lastProjectSegmentIndex < 0 ? "" : this.projectSegments.get( this.lastProjectSegmentIndex );
    }


    /**
     * get the ending of the file if this is a file
     * 
     * @return the ending of this file without dot. If we have no file an empty string is
     *         returned.
     */
    public String getFileEnding() {
        if ( this.isDirectory ) {
            return "";
        }
        // Guava returns the text after the last dot of the name, or "" when there is none. For
        // example, "a.tar.gz" gives "gz".
        return Files.getFileExtension( getFileName() );
    }


    /**
     * get the file type for the current repository path
     * 
     * @return the file type
     */
    public FileType getFileType() {
        try {
            // The lower-cased ending is looked up as a FileType constant name. Any ending with no
            // constant, including "", falls back to unkown.
            return FileType.valueOf( getFileEnding().toLowerCase() );
        } catch ( IllegalArgumentException ie ) {
            return FileType.unkown;
        }
    }


    /**
     * returns true if both paths contain the same elements at start
     */
    public boolean startsWith( RepositoryPath other ) {

        // Segments compare ignoring case, but repository and project compare case-sensitively. The
        // size test runs before subList so its end index is never out of range. A path starts with
        // itself and with its project root. Directory flag and membership are ignored.
        int otherProjectSegmentsSize = other.getProjectSegments().size();

        return getRepository().equals( other.getRepository() ) &&
                getProject().equals( other.getProject() ) &&
                getProjectSegments().size() >= otherProjectSegmentsSize &&
                PathSegments.equalsIgnoreCase( getProjectSegments().subList( 0, otherProjectSegmentsSize ),
                        other.getProjectSegments() );
    }


    /**
     * convert repository path to X4DB style path (start with repository name)
     */
    public String toX4dbPathString() {
        // Repository "r", project "p" and segments [a, b.bpm] give "r/p/a/b.bpm".
        StringBuilder sb = new StringBuilder( this.repository );
        sb.append( "/" ).append( toRepositoryPathString() );
        return sb.toString();
    }


    /**
     * convert repository path to repository path string (start with project name)
     * 
     * @return the repository path as string(without repository name)
     */
    public String toRepositoryPathString() {
        StringBuilder sb = new StringBuilder( this.project );
        // A project root yields just "p", with no trailing slash.
        if ( !this.projectSegments.isEmpty() ) {
            sb.append( "/" ).append( toProjectPathString() );
        }
        return sb.toString();
    }


    public String toProjectPathString() {
        return this.projectSegments.stream().collect( Collectors.joining( "/" ) );
    }


    /**
     * convert repository path to x4db url
     * 
     * @return the x4db url
     */
    public URL toX4dbUrl() {
        try {
            // java.net.URL needs a registered handler for the x4db scheme, or it throws
            // MalformedURLException. Segments are not URL-encoded. A project root gives
            // "x4db:/r/p/".
            return new URL( "x4db:/" + this.repository + "/" + this.project + "/" +
                    this.projectSegments.stream().collect( Collectors.joining( "/" ) ) );
        } catch ( MalformedURLException e ) {
            throw new RuntimeException( "X4DB URL has to be valid.", e ); //if repository path is valid this should never happen
        }
    }


    /**
     * convert repository path to xstore url
     * 
     * @return the xstore url
     */
    public URL toXstoreUrl() {
        try {
            return new URL( "xstore://" + this.project + "/" +
                    this.projectSegments.stream().collect( Collectors.joining( "/" ) ) );
        } catch ( MalformedURLException e ) {
            throw new RuntimeException( "Xstore URL has to be valid.", e ); //if repository path is valid this should never happen
        }
    }


    @Override
    public String toString() {
        return "RepositoryPath [repository=" + this.repository + ", project=" + this.project + ", projectSegments=" +
                this.projectSegments + ", isDirectory=" + this.isDirectory + ", repositoryMembership=" +
                this.repositoryMembership + "]";
    }


    /**
     * resolve a sub directory or file of the current path
     */
    public RepositoryPath resolve( String pathSegment, boolean isDirectory ) {
        List<String> pathSegments = new ArrayList<>( getProjectSegments() );
        pathSegments.add( pathSegment );
        // The child always gets UNKNOWN membership, so its new segment is not pattern-checked even
        // when this path is INCLUDED.
        return new RepositoryPath( this.repository, this.project, isDirectory, RepositoryMembership.UNKNOWN,
                pathSegments );
    }


    /**
     * @return the parent path or null if this is a project root
     */
    public RepositoryPath getParent() {
        if ( getProjectSegments().isEmpty() ) {
            // A project root has no parent.
            return null;
        }
        if ( getProjectSegments().size() == 1 ) {
            // The parent of a single segment is the project root. It is INCLUDED, with its names
            // checked, only when this path is; otherwise it is UNKNOWN, as below.
            return this.repositoryMembership == RepositoryMembership.INCLUDED ? getRoot()
                    : new RepositoryPath( this.repository, this.project, true, RepositoryMembership.UNKNOWN );
        }

        // A view onto this path's unmodifiable list.
        List<String> parentSegments = this.projectSegments.subList( 0, this.projectSegments.size() - 1 );
        String parentFileName = parentSegments.get( parentSegments.size() - 1 );

        // The parent's directory flag is inferred from its name. Names ending in ".bpm" or ".wrf"
        // (case-sensitive) count as files; all others count as directories.
        boolean isFolder = !parentFileName.endsWith( ".bpm" ) && !parentFileName.endsWith( ".wrf" );

        // Only INCLUDED carries over to the parent; EXCLUDED and UNKNOWN both become UNKNOWN.
        RepositoryMembership parentBelongsToProject = this.repositoryMembership != RepositoryMembership.INCLUDED
                ? RepositoryMembership.UNKNOWN
                : this.repositoryMembership;
        return new RepositoryPath( this.repository, this.project, isFolder,
                parentBelongsToProject, parentSegments );
    }


    /**
     * @return a path to the root of this repository path
     */
    public RepositoryPath getRoot() {
        return new RepositoryPath( this.repository, this.project );
    }


    protected void validatePathSegment( String segment ) {
        validatePathSegment( segment, RepositoryMembership.EXCLUDED );
    }


    private void validatePathSegment( String segment, RepositoryMembership repositoryMembership ) {
        // Only INCLUDED segments are checked. A null segment then throws NullPointerException from
        // the matcher.
        if ( repositoryMembership == RepositoryMembership.INCLUDED
                && !PATTERN_VALID_PATH_SEGMENT.matcher( segment ).matches() ) {
            throw new IllegalArgumentException( "Invalid path segment: " + segment );
        }
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + this.lastProjectSegmentIndex;
        result = prime * result + ( ( this.project == null ) ? 0 : this.project.hashCode() );
        // Segments are hashed ignoring case, in line with the case-insensitive comparison in
        // equals. Membership and the directory flag take part in neither.
        result = prime * result + PathSegments.hashCodeIgnoreCase( this.projectSegments );
        result = prime * result + ( ( this.repository == null ) ? 0 : this.repository.hashCode() );
        return result;
    }


    @Override
    public boolean equals( Object obj ) {
        if ( this == obj )
            return true;
        if ( obj == null )
            return false;
        if ( getClass() != obj.getClass() )
            return false;
        RepositoryPath other = (RepositoryPath) obj;
        if ( this.lastProjectSegmentIndex != other.lastProjectSegmentIndex )
            return false;
        if ( this.project == null ) {
            if ( other.project != null )
                return false;
        } else if ( !this.project.equals( other.project ) )
            return false;
        if ( this.projectSegments == null ) {
            if ( other.projectSegments != null )
                return false;
        } else if ( !PathSegments.equalsIgnoreCase( this.projectSegments, other.projectSegments ) )
            return false;
        if ( this.repository == null ) {
            if ( other.repository != null )
                return false;
        } else if ( !this.repository.equals( other.repository ) )
            return false;
        return true;
    }


    @Override
    public int compareTo( RepositoryPath o ) {
        // Orders by repository, then by project, then by segments ignoring case.
        return Comparator
                .comparing( RepositoryPath::getRepository )
                .thenComparing( RepositoryPath::getProject )
                .thenComparing( RepositoryPath::getProjectSegments, PathSegments::compareIgnoreCase )
                .compare( this, o );
    }
}
