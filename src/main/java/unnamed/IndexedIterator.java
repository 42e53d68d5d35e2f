/*
 * Iterator over an ArrayMap2 whose kind picks what next yields: 0 gives MapEntry views, 1 gives
 * keys and any other value gives values. Each next checks for comodification, returns the item at
 * index, records that position in tagKey, moves index past it and calls advanceToValid.
 */
package unnamed;

import java.util.Iterator;

public final class IndexedIterator extends ViewPropertyIterator implements Iterator {
    public final int kind;

    public IndexedIterator(ArrayMap2 obj, int i) {
        super(0);
        this.kind = i;
        this.source = obj;
        // -1 until next returns an element; after that it holds the position of the element last
        // returned.
        this.tagKey = -1;
        // Captures the map's modCount when the iterator is created.
        this.expectedModCount = obj.modCount;
        // advanceToValid runs once here, before the first next, and again after each element is
        // returned.
        advanceToValid();
    }

    @Override
    public final Object next() {
        Object value;
        switch (this.kind) {
            case 0:
                checkForComodification();
                int i = this.index;
                ArrayMap2 dynamicAnimation = (ArrayMap2) this.source;
                // Past the map's size, Assertions.throwNoSuchElement is called; the null
                // assignment is reached only if that call returns.
                if (i < dynamicAnimation.size) {
                    this.index = i + 1;
                    this.tagKey = i;
                    // The entry is built from the map and position i, not from a separate key and
                    // value.
                    value = new MapEntry(dynamicAnimation, i);
                    advanceToValid();
                    break;
                } else {
                    Assertions.throwNoSuchElement();
                    value = null;
                    break;
                }
            case 1:
                checkForComodification();
                int i2 = this.index;
                ArrayMap2 dynamicAnimation2 = (ArrayMap2) this.source;
                if (i2 < dynamicAnimation2.size) {
                    this.index = i2 + 1;
                    this.tagKey = i2;
                    value = dynamicAnimation2.keys[i2];
                    advanceToValid();
                    break;
                } else {
                    Assertions.throwNoSuchElement();
                    value = null;
                    break;
                }
            default:
                checkForComodification();
                int i3 = this.index;
                ArrayMap2 dynamicAnimation3 = (ArrayMap2) this.source;
                if (i3 < dynamicAnimation3.size) {
                    this.index = i3 + 1;
                    this.tagKey = i3;
                    Object[] objArr = dynamicAnimation3.values;
                    // tagKey was just set to i3, so this reads the value at the position being
                    // returned.
                    value = objArr[this.tagKey];
                    advanceToValid();
                    break;
                } else {
                    Assertions.throwNoSuchElement();
                    value = null;
                    break;
                }
        }
        return value;
    }
}
