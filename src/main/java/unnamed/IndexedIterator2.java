/*
 * Walks an indexed map's keys (kind 0), its values (kind 1), or an indexed set's elements (kind 2)
 * by position, and supports removal. remove keeps cursor and size in step, and canRemove allows
 * only one removal per call to next.
 */
package unnamed;

import java.util.Iterator;

public final class IndexedIterator2 implements Iterator {
    public boolean canRemove;
    public int cursor;
    /**
     * Chooses what next returns: 0 gives keys, 1 gives values, and any other value gives set
     * elements.
     */
    public int kind;
    public int size;
    public Object source;

    public IndexedIterator2(int size) {
        this.size = size;
    }

    public IndexedIterator2(IndexedSet set) {
        this.kind = 2;
        this.source = set;
        this.size = set.size;
    }

    public IndexedIterator2(IndexedMap map, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.source = map;
                this.size = map.size;
                return;
            default:
                this.source = map;
                this.size = map.size;
                return;
        }
    }

    @Override
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            int i = this.cursor;
            // Reads position i directly from the backing structure; size is a snapshot that only
            // this iterator's remove adjusts.
            Object element = this.kind != 0 ? this.kind != 1 ? ((IndexedSet) this.source).elements[i] : ((IndexedMap) this.source).valueAt(i) : ((IndexedMap) this.source).keyAt(i);
            this.cursor++;
            this.canRemove = true;
            return element;
        }
        IteratorErrors.noSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        if (!this.canRemove) {
            Assertions.fail("Call next() before removing an element.");
            return;
        }
        // Moves the cursor back onto the element just returned, so the next call to next reads the
        // index it occupied; size then drops by one to match.
        int i = this.cursor - 1;
        this.cursor = i;
        int currentKind = this.kind;
        Object obj = this.source;
        switch (currentKind) {
            case 0:
                ((IndexedMap) obj).removeAt(i);
                break;
            case 1:
                ((IndexedMap) obj).removeAt(i);
                break;
            default:
                ((IndexedSet) obj).removeAt(i);
                break;
        }
        this.size--;
        // Cleared so that a second remove without an intervening next is rejected.
        this.canRemove = false;
    }
}
