/*
 * Parses, orders and prints three-part version numbers with an optional qualifier after the patch
 * number, and lazily loads the running version from a properties resource. The string constructor
 * and toVersionString reverse each other for well-formed input. The int constructor sets an empty
 * qualifier, so it equals a parsed string that has none. The comparison helpers all go through
 * compareTo, which ignores the qualifier, while equals and hashCode include it.
 */
package de.lanritro.x4.server.shared.project.beans;

import com.google.common.base.Strings;

import java.io.IOException;
import java.util.Properties;

public class Version implements Comparable<Version>{
    public static final String VERSION_PATTERN = "\\d{1,2}(\\.\\d{1,2}){2}";

    /**
     * Group 1 is the patch digits and group 3 the text after the first dash: for "2-snapshot", $1
     * gives "2" and $3 gives "snapshot", while for a plain "2" group 3 is absent, so $3 yields an
     * empty qualifier.
     */
    private static final String QUALIFIER_PATTERN = "^(\\d+)(-(.+))?$";

    /**
     * Filled by getCurrentVersion on its first call and reused afterwards.
     */
    private static Version CURRENT_VERSION;

    private final int major;
    private final int minor;
    private final int patch;
    private final String qualifier;

    public Version(String versionString) {
        if (versionString == null) {
            throw new IllegalArgumentException("Empty version string!");
        }

        // Splitting on dots means a qualifier that contains a dot, such as "1.2.3-rc.1", yields
        // four parts and is rejected below.
        String[] versionParts = versionString.split("\\.");

        if (versionParts.length == 3) {
            major = Integer.parseInt(versionParts[0]);
            minor = Integer.parseInt(versionParts[1]);
            // If the third part does not fit QUALIFIER_PATTERN, replaceAll leaves it unchanged and
            // parseInt throws NumberFormatException; the same happens for a non-numeric major or
            // minor.
            patch = Integer.parseInt(versionParts[2].replaceAll(QUALIFIER_PATTERN, "$1"));
            qualifier = versionParts[2].replaceAll(QUALIFIER_PATTERN, "$3");
        }
        else {
            throw new IllegalArgumentException("No valid version string: "+versionString);
        }
    }

    /**
     * Creates a new versions instance
     */
    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.qualifier = "";
    }

    /**
     * @return the major
     */
    public int getMajor() {
        return this.major;
    }

    /**
     * @return the minor
     */
    public int getMinor() {
        return this.minor;
    }

    /**
     * @return the patch
     */
    public int getPatch() {
        return this.patch;
    }

    /**
     * @return true if the given version is greater than this version
     */
    public boolean isLessThan(Version version) {
        // A null argument makes this method, isLessThanOrEqual and isGreaterThan all return true.
        return version == null || this.compareTo(version) < 0;
    }

    /**
     * @return the qualifier
     */
    public String getQualifier() {
    	return this.qualifier;
    }
    
    /**
     * @return true if the given version is greater than or the same version as this
     */
    public boolean isLessThanOrEqual(Version version) {
        return version == null || this.compareTo(version) <= 0;
    }

    /**
     * @return true if the given version is less than this version
     */
    public boolean isGreaterThan(Version version) {
        return version == null || this.compareTo(version) > 0;
    }

    /**
     * @return true if the given version is same as this version
     */
    public boolean isSame(Version version) {
        return this.compareTo(version) == 0;
    }

    public String toVersionString() {
        return this.major + "." + this.minor + "." + this.patch+(Strings.isNullOrEmpty(qualifier) ? "" : "-"+qualifier);
    }

    @Override
    public String toString() {
        return toVersionString();
    }

    @Override
    public int compareTo(Version o) {
        // Equal versions return 0 at once; otherwise major, minor and patch decide, so
        // "1.2.3-snapshot" and "1.2.3" compare as 0 although equals treats them as different.
        if (this.equals(o)) {
            return 0;
        }

        int majorCompare = Integer.compare(this.major, o.major);
        if (majorCompare == 0) {
            int minorCompare = Integer.compare(this.minor, o.minor);

            if (minorCompare == 0) {
                return Integer.compare(this.patch, o.patch);
            }

            return minorCompare;
        }

        return majorCompare;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + this.major;
        result = prime * result + this.minor;
        result = prime * result + this.patch;
        result = prime * result + ((this.qualifier == null) ? 0 : this.qualifier.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        Version other = (Version) obj;
        if (this.major != other.major) {
            return false;
        }
        if (this.minor != other.minor) {
            return false;
        }
        if (this.patch != other.patch) {
            return false;
        }
        if (this.qualifier == null) {
            if (other.qualifier != null) {
                return false;
            }
        } else if (!this.qualifier.equals(other.qualifier)) {
            return false;
        }
        return true;
    }

  
    /**
     * @return The current X4 version
     */
    public static Version getCurrentVersion() {
        if (CURRENT_VERSION == null) {
            Properties versionProperties = new Properties();

            // load value from props
            try {
                versionProperties.load(Version.class
                        .getResourceAsStream("/de/lanritro/x4/server/shared/project/beans/version.properties"));
            } catch (IOException e) {
                throw new RuntimeException("Could not read version.properties.", e);
            }
            // The resource needs a "version" key in the three-part form; a missing key passes null
            // and the constructor throws IllegalArgumentException.
            CURRENT_VERSION = new Version(versionProperties.getProperty("version"));
        }

        return CURRENT_VERSION;
    }

	public boolean isSnapshot() {
		// Matches only a qualifier of exactly "snapshot" in any letter case; the qualifier is
		// never null here because both constructors set a string.
		return "snapshot".equalsIgnoreCase(qualifier);
	}

}
