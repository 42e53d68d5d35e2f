package unnamed;

/**
 * Collects the parts of a CacheKey: the image format (a CacheType) and the byte size (an Integer).
 */
public final class CacheKeyBuilder {
    public Object type;
    public Object version;

    public final CacheKey build() {
        return new CacheKey(this);
    }
}
