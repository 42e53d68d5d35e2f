/*
 * Lazily creates one SparseCacheEntry per int key, so repeated getOrCreate calls with the same key
 * return the same entry.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Set;

public final class SparseCache {

    public SparseArray entries;
    public int count;
    public Set keys;

    public final SparseCacheEntry getOrCreate(final int n) {
        // entries must be set before the first call, since nothing here creates it.
        final SparseArray entries = this.entries;
        final SparseCacheEntry sparseCacheEntry = (SparseCacheEntry) entries.get(n);
        SparseCacheEntry sparseCacheEntry2 = sparseCacheEntry;
        if (sparseCacheEntry == null) {
            sparseCacheEntry2 = new SparseCacheEntry();
            entries.put(n, sparseCacheEntry2);
        }
        return sparseCacheEntry2;
    }
}
