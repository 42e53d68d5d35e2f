package unnamed;

import java.util.Iterator;

/**
 * Iterator that cannot remove elements: remove always throws UnsupportedOperationException.
 */
public abstract class IteratorBase implements Iterator {
    public final int kind;

    public IteratorBase(int kind) {
        this.kind = kind;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
