/*
 * Adds a HashMap index to EntryCacheBase so lookup is a single map read; evict runs the base
 * removal first, then drops the key from the index.
 */
package unnamed;

import java.util.HashMap;

public final class EntryCache extends EntryCacheBase {
    public final HashMap entries = new HashMap();

    @Override // unnamed.EntryCacheBase
    public final LinkedNode lookup(Object key) {
        return (LinkedNode) this.entries.get(key);
    }

    @Override // unnamed.EntryCacheBase
    public final Object evict(Object key) {
        Object evicted = super.evict(key);
        this.entries.remove(key);
        return evicted;
    }
}
