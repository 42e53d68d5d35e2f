/*
 * Versions order by their packed major, minor and patch. Equality and the hash use the same three
 * numbers, so compareTo, equals and hashCode agree and the description plays no part in any of
 * them.
 */
package unnamed;

import java.math.BigInteger;

/**
 * Version "major.minor.patch[-description]" of the window sidecar API (VersionParser.parseVersion
 * reads it). Versions compare by major, minor and patch; the description is not compared.
 */
public final class ApiVersion implements Comparable<ApiVersion> {
    public static final ApiVersion DEFAULT = new ApiVersion(0, 0, 0, "");

    public final int major;
    public final int minor;
    public final int patch;
    public final String description;

    public ApiVersion(int major, int minor, int patch, String description) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.description = description;
    }

    private BigInteger packed() {
        // Packs major into bits 64 and up, minor into bits 32 to 63 and patch into the low 32
        // bits. For example, 1.2.3 packs to (1<<64)|(2<<32)|3. BigInteger keeps the shifts from
        // overflowing.
        return BigInteger.valueOf(major).shiftLeft(32).or(BigInteger.valueOf(minor)).shiftLeft(32).or(BigInteger.valueOf(patch));
    }

    @Override
    public int compareTo(ApiVersion other) {
        return packed().compareTo(other.packed());
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ApiVersion)) {
            return false;
        }
        ApiVersion other = (ApiVersion) obj;
        return major == other.major && minor == other.minor && patch == other.patch;
    }

    @Override
    public int hashCode() {
        return ((527 + major) * 31 + minor) * 31 + patch;
    }

    @Override
    public String toString() {
        // A null or empty description prints no hyphen, as in "1.2.3". A description of "rc" gives
        // "1.2.3-rc".
        String suffix = description == null || description.isEmpty() ? "" : "-" + description;
        return major + "." + minor + "." + patch + suffix;
    }
}
