/*
 * Presents one observable value that follows a single current source, falling back to a default
 * state while none is set. Sources are kept in a LinkedSourceMap, a linked list of entries whose
 * values are GenerationGate wrappers around each source and an observer. addSource replaces the
 * current source and its wrapper. The wrappers are registered in onActive and detached in
 * onInactive. A wrapper is registered on add only while activeCount is above zero; otherwise it
 * waits for onActive.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MergedSource extends ObservableBase {
    /**
     * The source whose value getValue2 returns; null means the default state is returned.
     */
    public ObservableCore current;
    public final DefaultState defaultValue;

    public LinkedSourceMap sources = new LinkedSourceMap();

    public MergedSource(DefaultState initialValue) {
        this.defaultValue = initialValue;
    }

    @Override
    public final Object getValue2() {
        ObservableCore observable = this.current;
        if (observable == null) {
            return this.defaultValue;
        }
        return observable.getValue2();
    }

    @Override
    public final void onActive() {
        // Registers each stored wrapper in insertion order; each pass takes one entry, and the
        // loop returns once the iterator is exhausted.
        Iterator iterator = this.sources.iterator();
        do {
            LinkedNodeIterator keyIterator = (LinkedNodeIterator) iterator;
            if (!keyIterator.hasNext()) {
                return;
            }
            GenerationGate value = (GenerationGate) ((Map.Entry) keyIterator.next()).getValue();
            value.register();
        } while (true);
    }

    @Override
    public final void onInactive() {
        // Detaches each wrapper from its source but keeps the entries, so onActive can register
        // them again.
        Iterator iterator = this.sources.iterator();
        do {
            LinkedNodeIterator keyIterator = (LinkedNodeIterator) iterator;
            if (!keyIterator.hasNext()) {
                return;
            }
            GenerationGate value = (GenerationGate) ((Map.Entry) keyIterator.next()).getValue();
            value.source.removeObserver(value);
        } while (true);
    }

    public final void addSource(ObservableBase source) {
        LinkedSourceMap map = this.sources;
        // The previous current source's entry is removed from the map and its wrapper detached
        // before the new source takes its place.
        ObservableCore current = this.current;
        if (current != null) {
            GenerationGate previous = (GenerationGate) map.removeEntry(current);
            if (previous != null) {
                previous.source.removeObserver(previous);
            }
        }
        // current is set before the null check, so a null source still replaces the current value
        // before nullArgument is called.
        this.current = source;
        CallbackDispatcher observer = new CallbackDispatcher( 2,  this);

        if (source != null) {
            GenerationGate wrapper = new GenerationGate(source, observer);

            LinkedNode entry = map.getEntry(source);
            Object present;

            // Append a new node at the tail unless the source is already registered
            if (entry != null) {
                present = entry.value;
            } else {
                entry = new LinkedNode(source, wrapper);
                // A new node is linked at the tail and counted in size; an existing entry leaves
                // the list untouched.
                map.size++;
                LinkedNode tail = map.tail;
                // An empty list gets the node as both head and tail.
                if (tail == null) {
                    map.head = entry;
                    map.tail = entry;
                } else {
                    tail.next = entry;
                    entry.previous = tail;
                    map.tail = entry;
                }
                present = null;
            }

            GenerationGate existingSource = (GenerationGate) present;


            // A stored entry whose target differs from this call's observer is rejected; a newly
            // stored entry is registered at once only while active.
            if (existingSource != null && existingSource.target != observer) {
                Checks.illegalArgument("This source was already added with the different observer");
            } else if (existingSource == null) {
                if (this.activeCount > 0) {
                    wrapper.register();
                }
            }
        } else {
            Checks.nullArgument("source cannot be null");
        }
    }
}
