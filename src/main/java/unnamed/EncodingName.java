/*
 * Value type for an encoding name that refuses null and compares, hashes and prints by that name.
 */
package unnamed;

public final class EncodingName {
    public final String name;

    public EncodingName(String name) {
        if (name != null) {
            this.name = name;
        } else {
            // If Checks.fail returns, throw null raises a NullPointerException, so no instance is
            // ever built with a null name.
            Checks.fail("name is null");
            throw null;
        }
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof EncodingName) {
            return this.name.equals(((EncodingName) obj).name);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Equal names give equal hashes, which matches equals; the XOR with 1000003 only mixes the
        // string's hash.
        return this.name.hashCode() ^ 1000003;
    }

    @Override // java.lang.Object
    public final String toString() {
        return StringUtil.concat(new StringBuilder("Encoding{name=\""), this.name, "\"}");
    }
}
