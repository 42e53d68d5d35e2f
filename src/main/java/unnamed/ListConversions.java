/*
 * Copies a collection into a new ArrayList, in the collection's iteration order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Copies of collections as lists. */
public final class ListConversions {
    private ListConversions() {
    }

    public static List toList(Collection items) {
        return new ArrayList(items);
    }
}
