/*
 * Pairs an owner id with a weakly held Holder, so this record never keeps the Holder alive.
 * cleared starts false.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class WeakListenerRef {
    public boolean cleared;
    public final WeakReference<Holder> listener;
    public int ownerId;

    public WeakListenerRef(int ownerId, Holder listener) {
        this.listener = new WeakReference<>(listener);
        this.ownerId = ownerId;
    }
}
