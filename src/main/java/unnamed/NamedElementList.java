/*
 * Looks up a StoreInfo in the ArrayList held as delegate by a linear scan, returning the first
 * entry whose externalId equals the argument, or null when none does.
 */
package unnamed;

import java.util.ArrayList;

public final class NamedElementList extends ServiceWrapper {
    public NamedElementList(int i) {
        super(i);
    }

    public final StoreInfo findByName(String str) {
        ArrayList elements = (ArrayList) this.delegate;
        int size = elements.size();
        for (int i = 0; i < size; i++) {
            StoreInfo storeInfo = (StoreInfo) elements.get(i);
            // Calls equals on the argument, so a null argument throws NullPointerException.
            if (str.equals(storeInfo.externalId)) {
                return storeInfo;
            }
        }
        return null;
    }

    /** The list of elements (held in delegate). */
    public final Object getItems() {
        return delegate;
    }
}
