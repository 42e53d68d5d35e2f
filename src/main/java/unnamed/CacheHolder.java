/*
 * Pairs fixed settings with two volatile cache slots, null until assigned.
 */
package unnamed;

public final class CacheHolder {
    public volatile CacheManager firstCache;
    public volatile ReceiptImporter secondCache;
    public final CacheSettings settings;

    public CacheHolder(CacheSettings settings) {
        this.settings = settings;
    }
}
