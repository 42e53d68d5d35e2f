/*
 * Finds a key in a store with parallel hashes and keys arrays ordered by hash. It binary-searches
 * the hash, then scans the run of equal hashes forward and then backward, comparing keys. The
 * result is either the matching index or the bitwise complement of an insertion point.
 */
package unnamed;

import java.util.ConcurrentModificationException;

public abstract class HashIndexFinder
{
    public static final int findIndex(HashStore hashStore, Object obj, int hash) {

        int size = hashStore.size;
        // An empty store yields ~0, meaning insertion at slot 0.
        if (size == 0) {
            return -(0 + 1);  // ~0 = -1
        }

        int searchIndex;
        try {
            searchIndex = HashUtils.binarySearch(size, hash, hashStore.hashes);
        } catch (IndexOutOfBoundsException e) {
            // An out-of-range access means the arrays are shorter than size, which is reported as
            // concurrent modification.
            throw new ConcurrentModificationException();
        }

        // A negative search result is passed back as is.
        if (searchIndex < 0) {
            return searchIndex;
        }

        if (NullCheckSupport.equal(obj, hashStore.keys[searchIndex])) {
            return searchIndex;
        }

        int firstOfGroup = searchIndex;
        int lastOfGroup;

        // Search forward through entries with the same hash.
        for (
            searchIndex = firstOfGroup + 1;
            (searchIndex < size) && (hashStore.hashes[searchIndex] == hash);
            searchIndex++
        ) {
            if (NullCheckSupport.equal(obj, hashStore.keys[searchIndex])) {
                return searchIndex;
            }
        }
        // The first slot past the forward run. Example: hashes [5,7,7,9] with no matching key for
        // hash 7 gives ~3, which is -4.
        lastOfGroup = searchIndex;

        // Search backward through entries with the same hash.
        for (
            searchIndex = firstOfGroup - 1;
            (searchIndex >= 0) && (hashStore.hashes[searchIndex] == hash);
            searchIndex--
        ) {
            if (NullCheckSupport.equal(obj, hashStore.keys[searchIndex])) {
                return searchIndex;
            }
        }

        // Not found: complement of the slot just past the equal-hash run.
        return ~lastOfGroup;
    }
}
