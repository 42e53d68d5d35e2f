package unnamed;

import android.util.SparseArray;

public final class KeyTrie {
    public KeySource value;
    public final SparseArray children;

    public KeyTrie(int initialCapacity) {
        children = new SparseArray(initialCapacity);
    }

    // Walks one child per code point from index up to length and stores keySource at the last node.
    public final void insert(KeySource keySource, int index, int length) {
        KeyTrie child;
        int v = keySource.codepointAt(index);
        SparseArray children_ = children;
        if (children_ == null) {
            child = null;
        } else {
            child = (KeyTrie) children_.get(v);
        }
        if (child == null) {
            child = new KeyTrie(1);
            children_.put(keySource.codepointAt(index), child);
        }
        // Recursion ends when index reaches length, so the code point at length itself also gets a
        // node.
        if (length > index) {
            child.insert(keySource, index + 1, length);
        } else {
            child.value = keySource;
        }
    }
}
