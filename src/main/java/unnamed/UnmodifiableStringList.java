/*
 * Read-only list view over a LazyStringList. Reads, size and iteration go to the held delegate, so
 * its later changes show through. add throws, and iterators come wrapped in read-only types.
 */
package unnamed;

import java.util.Collections;


import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class UnmodifiableStringList extends AbstractList implements LazyStringListApi, RandomAccess {
    public final LazyStringList delegate;

    public UnmodifiableStringList(LazyStringList lazyStringList) {
        this.delegate = lazyStringList;
    }

    @Override
    public final void add(ByteSequence byteSequence) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractList, java.util.List
    public final Object get(int i) {
        return (String) this.delegate.get(i);
    }

    @Override
    public final List getUnmodifiableView() {
        // Wraps delegate.list itself, so the view follows the list's changes but cannot alter it.
        return Collections.unmodifiableList(this.delegate.list);
    }

    @Override
    public final LazyStringListApi subList() {
        // This list is already read-only, so it serves as its own view.
        return this;
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.lang.Iterable
    public final Iterator iterator() {
        ReadOnlyIterator readOnlyIterator = new ReadOnlyIterator();
        readOnlyIterator.source = this.delegate.iterator();
        return readOnlyIterator;
    }

    /**
     * Unlike get, which goes through delegate.get and casts to String, this returns the element of
     * delegate.list as stored.
     */
    @Override
    public final Object getRaw(int i) {
        return this.delegate.list.get(i);
    }

    @Override // java.util.AbstractList, java.util.List
    public final ListIterator listIterator(int i) {
        ReadOnlyListIterator readOnlyListIterator = new ReadOnlyListIterator();
        readOnlyListIterator.delegate = this.delegate.listIterator(i);
        return readOnlyListIterator;
    }

    @Override // java.util.AbstractCollection
    public final int size() {
        return this.delegate.size();
    }
}
