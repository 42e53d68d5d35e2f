/*
 * Presents an ArrayMap2 as a Set: kind 0 views its entries and any other kind views its keys.
 * Adding always throws. Removals call the map's checkMutable before changing anything, and size,
 * isEmpty and clear go straight to the map. Iteration uses an IndexedIterator over the map, with
 * the kind passed as its mode.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class MapView extends AbstractSet implements Set {
    public final int kind;
    public final ArrayMap2 backingMap;

    public MapView(ArrayMap2 backingMap, int kind) {
        this.kind = kind;
        this.backingMap = backingMap;
    }

    @Override
    public final boolean add(Object o) {
        switch (this.kind) {
            // In the entry view a null argument fails with NullPointerException from getClass,
            // before the unsupported-operation error.
            case 0:
                ((Map.Entry) o).getClass();
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean addAll(Collection collection) {
        int kind = this.kind;
        // A null collection fails with NullPointerException in every view, before the
        // unsupported-operation error.
        collection.getClass();
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void clear() {
        int kind = this.kind;
        ArrayMap2 backingMap = this.backingMap;
        switch (kind) {
            case 0:
                backingMap.clear();
                return;
            default:
                backingMap.clear();
                return;
        }
    }

    @Override
    public final boolean contains(Object o) {
        int kind = this.kind;
        ArrayMap2 backingMap = this.backingMap;
        switch (kind) {
            case 0:
                boolean found = false;
                // An object that is not a Map.Entry is never contained. An entry counts only if
                // its key is present and the value stored at that key's index matches the entry's
                // value.
                if (o instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) o;
                    backingMap.getClass();
                    int indexOf = backingMap.indexOf(entry.getKey());
                    if (indexOf >= 0) {
                        Object[] objArr = backingMap.values;
                        objArr.getClass();
                        found = NullCheckSupport.equal(objArr[indexOf], entry.getValue());
                    }
                }
                return found;
            default:
                return backingMap.containsKey(o);
        }
    }

    @Override
    public boolean containsAll(Collection collection) {
        switch (this.kind) {
            case 0:
                collection.getClass();
                // In the entry view the collection goes to the map's own containsAll; the key view
                // uses AbstractCollection's loop over contains.
                return this.backingMap.containsAll(collection);
            default:
                return super.containsAll(collection);
        }
    }

    @Override
    public final boolean isEmpty() {
        switch (this.kind) {
            case 0:
                return this.backingMap.isEmpty();
            default:
                return this.backingMap.isEmpty();
        }
    }

    @Override
    public final Iterator iterator() {
        int kind = this.kind;
        ArrayMap2 backingMap = this.backingMap;
        switch (kind) {
            case 0:
                backingMap.getClass();
                // Mode 0 makes the iterator walk entries and mode 1 walks keys, matching the two
                // views.
                return new IndexedIterator(backingMap, 0);
            default:
                backingMap.getClass();
                return new IndexedIterator(backingMap, 1);
        }
    }

    @Override
    public final boolean remove(Object obj) {
        int kind = this.kind;
        ArrayMap2 backingMap = this.backingMap;
        switch (kind) {
            case 0:
                if (!(obj instanceof Map.Entry)) {
                    return false;
                }
                Map.Entry entry = (Map.Entry) obj;
                backingMap.getClass();
                // Mutability is checked before the lookup, so a read-only map fails even when the
                // entry is absent.
                backingMap.checkMutable();
                int indexOf = backingMap.indexOf(entry.getKey());
                if (indexOf < 0) {
                    return false;
                }
                Object[] objArr = backingMap.values;
                objArr.getClass();
                // When the key exists but the value differs, the map is left unchanged and false
                // is returned.
                if (!NullCheckSupport.equal(objArr[indexOf], entry.getValue())) {
                    return false;
                }
                backingMap.removeAt(indexOf);
                return true;
            default:
                backingMap.checkMutable();
                int indexOf2 = backingMap.indexOf(obj);
                if (indexOf2 < 0) {
                    return false;
                }
                backingMap.removeAt(indexOf2);
                return true;
        }
    }

    @Override
    public final boolean removeAll(Collection collection) {
        int kind = this.kind;
        ArrayMap2 backingMap = this.backingMap;
        collection.getClass();
        switch (kind) {
            case 0:
                backingMap.checkMutable();
                // After the mutability check, the work is done by AbstractSet's generic algorithm
                // through this view's contains, remove and iterator.
                return super.removeAll(collection);
            default:
                backingMap.checkMutable();
                return super.removeAll(collection);
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        int kind = this.kind;
        ArrayMap2 backingMap = this.backingMap;
        collection.getClass();
        switch (kind) {
            case 0:
                backingMap.checkMutable();
                // The mutability check runs first, so a read-only map fails even when retaining
                // would remove nothing.
                return super.retainAll(collection);
            default:
                backingMap.checkMutable();
                return super.retainAll(collection);
        }
    }

    @Override
    public final int size() {
        int i;
        switch (this.kind) {
            case 0:
                // Reads the map's size field directly; both views have the same size because each
                // entry has one key.
                i = this.backingMap.size;
                break;
            default:
                i = this.backingMap.size;
                break;
        }
        return i;
    }
}
