/*
 * Stores listeners in a copy-on-write list, so iteration walks a snapshot and listeners added or
 * removed meanwhile cause no concurrent-modification error.
 */
package unnamed;

import java.io.Serializable;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerList implements Serializable, Iterable {
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    @Override
    public final Iterator iterator() {
        return this.listeners.iterator();
    }
}
