/*
 * A LinkedHashMap that can be frozen. Every mutating method calls checkMutable, which throws once
 * the mutable flag is false, and EMPTY is a shared frozen instance. put and putAll reject null
 * keys and values before inserting anything. equals and hashCode treat byte-array values by
 * content, so two maps holding equal arrays match.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ImmutableLinkedMap extends LinkedHashMap {
    public static final ImmutableLinkedMap EMPTY;
    /**
     * Set true by the no-argument constructor. The copy constructor leaves it at false, so a
     * copied map rejects later changes.
     */
    public boolean mutable;

    static {
        ImmutableLinkedMap empty = new ImmutableLinkedMap();
        EMPTY = empty;
        empty.mutable = false;
    }

    public ImmutableLinkedMap() {
        this.mutable = true;
    }

    public ImmutableLinkedMap(Map map) {
        super(map);
    }

    /**
     * Hashes a byte array by content: it starts at the array length, computes hash*31+byte for
     * each element, and maps 0 to 1. Example: {1, 2} gives 2, then 63, then 1955; an empty array
     * gives 1. MutableHolder values are rejected, and anything else uses its own hashCode.
     */
    public static int hashOf(Object object) {
        int index = 0;
        int length;
        int hash;
        if (object instanceof byte[]) {
            byte[] bytes = (byte[]) object;
            length = bytes.length;
            Charset charset = CharsetConstants.CHARSET;
            hash = length;

            while (index < length) {
                hash = hash * 31 + bytes[index];
                ++index;
            }

            length = hash;
            if (hash == 0) {
                length = 1;
            }

            return length;
        } else if (!(object instanceof MutableHolder)) {
            return object.hashCode();
        } else {
            Assertions.throwUnsupported();
            return 0;
        }
    }

    // Rejects changes once the map is no longer mutable.
    public final void checkMutable() {
        if (!this.mutable) {
            Assertions.throwUnsupported();
        }

    }

    public final void clear() {
        this.checkMutable();
        super.clear();
    }

    public final Set entrySet() {
        Object result;
        // An empty map returns the immutable empty set rather than its live view.
        if (this.isEmpty()) {
            result = Collections.EMPTY_SET;
        } else {
            result = super.entrySet();
        }

        return (Set) result;
    }

    public final boolean equals(Object object) {
        if (!(object instanceof Map)) {
            return false;
        } else {
            Map other = (Map) object;
            if (this == other) {
                return true;
            } else if (this.size() != other.size()) {
                return false;
            } else {
                // The maps are equal when they have the same size and every key here is present in
                // the other with an equal value.
                Iterator iterator = this.entrySet().iterator();

                Object value;
                Object otherValue;
                do {
                    if (!iterator.hasNext()) {
                        return true;
                    }

                    Map.Entry entry = (Map.Entry) iterator.next();
                    if (!other.containsKey(entry.getKey())) {
                        return false;
                    }

                    value = entry.getValue();
                    otherValue = other.get(entry.getKey());
                } while (value instanceof byte[] && otherValue instanceof byte[]
                        ? Arrays.equals((byte[]) value, (byte[]) otherValue)
                        : value.equals(otherValue));

                return false;
            }
        }
    }

    public final int hashCode() {
        Iterator iterator = this.entrySet().iterator();

        int hash;
        // Sums hashOf(value) XOR hashOf(key) for each entry, so the result ignores insertion order
        // and agrees with equals for byte-array values.
        for (hash = 0; iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            int keyHash = hashOf(entry.getKey());
            hash += hashOf(entry.getValue()) ^ keyHash;
        }

        return hash;
    }

    public final Object put(Object key, Object value) {
        this.checkMutable();
        Charset charset = CharsetConstants.CHARSET;
        // getClass on the key and the value throws NullPointerException for null before anything
        // is stored.
        key.getClass();
        value.getClass();
        return super.put(key, value);
    }

    public final void putAll(Map map) {
        this.checkMutable();
        // Every entry is checked for a null key or value before any is copied, so a bad entry
        // leaves this map unchanged.
        Iterator iterator = map.keySet().iterator();

        while (iterator.hasNext()) {
            Object key = iterator.next();
            Charset charset = CharsetConstants.CHARSET;
            key.getClass();
            map.get(key).getClass();
        }

        super.putAll(map);
    }

    public final Object remove(Object key) {
        this.checkMutable();
        return super.remove(key);
    }
}
