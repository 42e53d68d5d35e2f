/*
 * List view of the value collection stored under key in root's backingSet map. Almost every
 * operation runs checkForComodification first; the exceptions are addAll and removeAll with an
 * empty argument, and equals on the same object. A write that makes an empty list non-empty calls
 * putIntoMap, which stores the delegate under the key. A removal that may leave the list empty
 * calls removeIfEmpty, which drops the key once the list is empty. A sublist keeps a parentList
 * link, so these map updates and checks go through the parent, and the sublist fails once the
 * parent's delegate has been replaced.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public class MapValueList extends AbstractCollection implements List {
    public final Object key;
    public final EmptyCollection root;
    public final EmptyCollection rootMap;
    /**
     * Not final: an empty top-level view can swap its delegate for the collection the map
     * currently holds under key.
     */
    public Collection delegate;
    public final MapValueList parentList;
    /**
     * The parent's delegate at creation time; if the parent later holds a different collection,
     * this sublist is stale.
     */
    public final Collection parentDelegate;

    public MapValueList(EmptyCollection root, Object key, List delegate, MapValueList parent) {
        super();
        this.root = root;
        this.rootMap = root;
        this.key = key;
        this.delegate = delegate;
        parentList = parent;
        parentDelegate = parent == null ? null : parent.delegate;
    }

    @Override public final boolean add(Object object) {
        checkForComodification();
        // Emptiness is recorded before the add so that only the first element registers the key;
        // for example, add("x") on an empty list puts key -> delegate into the map.
        boolean wasEmpty = delegate.isEmpty();
        boolean result = delegate.add(object);
        if (result) {
            if (wasEmpty) {
                putIntoMap();
            }
        }
        return result;
    }

    @Override public final void add(int index, Object object) {
        checkForComodification();
        boolean wasEmpty = delegate.isEmpty();
        ((List) delegate).add(index, object);
        if (wasEmpty) {
            putIntoMap();
        }
    }

    @Override public final boolean addAll(Collection objects) {
        if (objects.isEmpty()) {
            return false;
        }
        int oldSize = size(); // calls checkForComodification for us
        boolean result = delegate.addAll(objects);
        if (result) {
            int newSize = delegate.size();
            // Only a change from zero elements registers the key; a list that already had elements
            // is already stored under it.
            if (oldSize == 0) {
                putIntoMap();
            }
        }
        return result;
    }

    @Override public final boolean addAll(int index, Collection objects) {
        if (objects.isEmpty()) {
            return false;
        }
        int oldSize = size(); // calls checkForComodification for us
        boolean result = ((List) delegate).addAll(index, objects);
        if (result) {
            int newSize = delegate.size();
            if (oldSize == 0) {
                putIntoMap();
            }
        }
        return result;
    }

    /**
     * The top-level list's delegate is the collection stored in the map, so a sublist passes the
     * request up instead of storing its own range.
     */
    public final void putIntoMap() {
        if (parentList != null) {
            parentList.putIntoMap();
        } else {
            rootMap.backingSet.put(key, delegate);
        }
    }

    @Override public final void clear() {
        // size() also runs the comodification check; an already empty list returns here and leaves
        // the map untouched.
        if (size() == 0) {
            return;
        }
        delegate.clear();
        removeIfEmpty();
    }

    @Override public final boolean contains(Object object) {
        checkForComodification();
        return delegate.contains(object);
    }

    @Override public final boolean containsAll(Collection collection) {
        checkForComodification();
        return delegate.containsAll(collection);
    }

    public final void checkForComodification() {
        // A sublist checks its whole parent chain first, then requires the parent to still hold
        // the same delegate object it was built over.
        if (parentList != null) {
            parentList.checkForComodification();
            if (parentList.delegate != parentDelegate) {
                throw new ConcurrentModificationException();
            }
        } else if (delegate.isEmpty()) {
            Collection current = (Collection) rootMap.backingSet.get(key);
            if (current != null) {
                delegate = current;
            }
        }
    }

    public final void removeIfEmpty() {
        // Only the top-level list removes the key, and only when its whole delegate is empty, not
        // merely one sublist range.
        if (parentList != null) {
            parentList.removeIfEmpty();
        } else if (delegate.isEmpty()) {
            rootMap.backingSet.remove(key);
        }
    }

    @Override public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        checkForComodification();
        // Equality and hash are those of the underlying collection, so the view equals any list
        // with the same elements in the same order.
        return delegate.equals(object);
    }

    @Override public final Object get(int index) {
        checkForComodification();
        return ((List) delegate).get(index);
    }

    @Override public final int hashCode() {
        checkForComodification();
        return delegate.hashCode();
    }

    @Override public final int indexOf(Object object) {
        checkForComodification();
        return ((List) delegate).indexOf(object);
    }

    @Override public final Iterator iterator() {
        checkForComodification();
        return new CollectionIterator(this);
    }

    @Override public final int lastIndexOf(Object object) {
        checkForComodification();
        return ((List) delegate).lastIndexOf(object);
    }

    @Override public final ListIterator listIterator() {
        checkForComodification();
        return new WrappedListIterator(this);
    }

    @Override public final ListIterator listIterator(int location) {
        checkForComodification();
        return new WrappedListIterator(this, location);
    }

    @Override public final Object remove(int index) {
        checkForComodification();
        Object result = ((List) delegate).remove(index);
        // remove(int) returns the element rather than a flag, so the empty check runs every time;
        // a bad index throws before reaching it.
        removeIfEmpty();
        return result;
    }

    @Override public final boolean remove(Object object) {
        checkForComodification();
        boolean result = delegate.remove(object);
        if (result) {
            removeIfEmpty();
        }
        return result;
    }

    @Override public final boolean removeAll(Collection collection) {
        if (collection.isEmpty()) {
            return false;
        }
        int oldSize = size(); // calls checkForComodification for us
        boolean result = delegate.removeAll(collection);
        if (result) {
            int newSize = delegate.size();
            removeIfEmpty();
        }
        return result;
    }

    @Override public final boolean retainAll(Collection collection) {
        collection.getClass(); // explicit null check
        int oldSize = size(); // calls checkForComodification for us
        boolean result = delegate.retainAll(collection);
        if (result) {
            int newSize = delegate.size();
            removeIfEmpty();
        }
        return result;
    }

    @Override public final Object set(int index, Object object) {
        checkForComodification();
        // set leaves the size unchanged, so the map needs no update.
        return ((List) delegate).set(index, object);
    }

    @Override public final int size() {
        checkForComodification();
        return delegate.size();
    }

    @Override public final List subList(int start, int end) {
        checkForComodification();
        List subDelegate = ((List) delegate).subList(start, end);
        // A sublist of a sublist is linked to the same parent as its source list, not to the
        // intermediate list.
        MapValueList subParent = parentList == null ? this : parentList;
        // The RandomAccess variant is chosen only when the underlying sublist supports random
        // access.
        if (subDelegate instanceof RandomAccess) {
            return new RandomAccessSubList(root, key, subDelegate, subParent);
        } else {
            return new MapValueList(root, key, subDelegate, subParent);
        }
    }

    @Override public final String toString() {
        checkForComodification();
        return delegate.toString();
    }
}
