/*
 * Wraps a mutable list of items so that equality, hashing and iteration all follow the list's
 * contents. Two collections holding equal items in the same order are equal.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemCollection extends BaseCollection implements Iterable {
    public final ArrayList items = new ArrayList();

    @Override
    public final boolean equals(Object object) {
        if (object == this) return true;
        if (!(object instanceof ItemCollection)) return false;
        if (!((ItemCollection)object).items.equals(this.items)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return this.items.hashCode();
    }

    @Override
    public final Iterator iterator() {
        return this.items.iterator();
    }
}
