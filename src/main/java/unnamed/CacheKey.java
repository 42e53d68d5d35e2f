/*
 * Immutable key built from a CacheKeyBuilder and compared on its type and version; hashCode hashes
 * those two fields plus two null slots in a four-element array.
 */
package unnamed;

import java.util.Arrays;

public final class CacheKey {
    public final CacheType type;
    public final Integer version;

    public CacheKey(CacheKeyBuilder builder) {
        super();
        // The casts need the builder's type to be a CacheType and its version an Integer; any
        // other object throws ClassCastException, while null passes.
        this.type = (CacheType) builder.type;
        this.version = (Integer) builder.version;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CacheKey)) {
            return false;
        }
        CacheKey cacheKey = (CacheKey) obj;
        return ObjectUtils.equal(this.type, cacheKey.type)
            && ObjectUtils.equal(this.version, cacheKey.version)
            && ObjectUtils.equal(null, null)
            && ObjectUtils.equal(null, null);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{type, version, null, null});
    }
}
