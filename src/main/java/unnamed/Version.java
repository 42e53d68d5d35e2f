/*
 * A four-part version number, major.minor.build.revision, ordered by comparing the parts in turn,
 * with results of -1, 0 or 1. Before comparing, a zero revision on one side ranks above revisions
 * 1 to 127 at the same build on the other side.
 */
package unnamed;

public final class Version implements Comparable {
    public int major;
    public int minor;
    public int build;
    public int revision;

    public Version(int major, int minor, int build, int revision) {
        this.major = major;
        this.minor = minor;
        this.build = build;
        this.revision = revision;
    }

    public final int compareVersions(Version v2) {
        Version version1 = this;
        // A zero revision ranks above revisions 1..127 of the preceding build
        if (version1.revision == 0 && v2.revision > 0 && v2.revision < 128) {
            v2 = new Version(v2.major, v2.minor, v2.build - 1, 256);
        }
        if (v2.revision == 0 && version1.revision > 0 && version1.revision < 128) {
            version1 = new Version(version1.major, version1.minor, version1.build - 1, 256);
        }
        if (version1.major >= v2.major) {
            if (version1.major > v2.major) {
                return 1;
            }
            if (version1.minor >= v2.minor) {
                if (version1.minor > v2.minor) {
                    return 1;
                }
                if (version1.build >= v2.build) {
                    if (version1.build > v2.build) {
                        return 1;
                    }
                    if (version1.revision >= v2.revision) {
                        return version1.revision > v2.revision ? 1 : 0;
                    }
                }
            }
        }
        return -1;
    }

    public final String toVersionString() {
        // Joins the four parts with dots, giving for example 1.2.3.0.
        return new Integer(this.major).toString() + "." + new Integer(this.minor).toString() + "." + new Integer(this.build).toString() + "." + new Integer(this.revision);
    }

    @Override
    public final int compareTo(Object object) {
        // Throws ClassCastException for anything that is not a Version.
        return compareVersions((Version) object);
    }

    @Override
    public final String toString() {
        return toVersionString();
    }

    /**
     * Leaves all four parts at zero.
     */
    public Version() {
    }
}
