/*
 * Holds an ArrayList: a new empty one, or the caller's own list, not a copy.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemListHolder {
    public final ArrayList items;

    public ItemListHolder() {
        this.items = new ArrayList();
    }

    public ItemListHolder(ArrayList arrayList) {
        this.items = arrayList;
    }
}
