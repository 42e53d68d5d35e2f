/*
 * Map entry whose key and value are fixed at construction: the getters return the stored
 * references, and setValue always throws UnsupportedOperationException.
 */
package unnamed;

import java.io.Serializable;

public final class ImmutableEntry extends AbstractMapEntry implements Serializable {

    public final Object key;
    public final Object value;

    public ImmutableEntry(Object k, Object v) {
        super(0);
        this.key = k;
        this.value = v;
    }

    @Override
    public final Object getKey() {
        return key;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final Object setValue(Object value) {
        throw new UnsupportedOperationException();
    }

}
