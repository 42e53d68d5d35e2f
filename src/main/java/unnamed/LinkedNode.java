/*
 * Entry whose key and value are fixed once built; next and previous are links that the owning map
 * sets. Two nodes are equal when both key and value are equal, and the hash is the XOR of the key
 * and value hashes. Equal nodes therefore hash alike.
 */
package unnamed;

import java.util.Map;

/**
 * Entry of an insertion-ordered linked map: key, value and the links to its neighbours.
 */
public class LinkedNode implements Map.Entry {
    public final Object key;
    public final Object value;
    public LinkedNode next;
    public LinkedNode previous;

    public LinkedNode(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public Object getKey() {
        return this.key;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public Object setValue(Object value) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Only another LinkedNode can be equal; any other Map.Entry gives false.
        if (!(obj instanceof LinkedNode)) {
            return false;
        }
        LinkedNode other = (LinkedNode) obj;
        return this.key.equals(other.key) && this.value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return this.key.hashCode() ^ this.value.hashCode();
    }

    @Override
    public String toString() {
        return this.key + "=" + this.value;
    }
}
