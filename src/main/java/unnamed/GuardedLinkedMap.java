/*
 * Insertion-ordered map that rejects null keys and values and can be frozen through the mutable
 * flag, which clear, put, putAll and remove check before changing anything. EMPTY is a shared
 * frozen instance, and copyMutable gives an editable copy. equals compares byte[] values by
 * content, and hashCode hashes byte[] keys and values by content instead of identity.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class GuardedLinkedMap extends LinkedHashMap {

    public static final GuardedLinkedMap EMPTY = new GuardedLinkedMap();
    public boolean mutable;

    public GuardedLinkedMap() {
        this.mutable = true;
    }

    static {
        // Frozen here because the no-argument constructor always sets mutable to true.
        EMPTY.mutable = false;
    }

    public final void checkMutable() {
        if (!this.mutable) {
            Assertions.throwUnsupported();
        }
    }

    public final GuardedLinkedMap copyMutable() {
        // An empty source gives a fresh map. Otherwise the Map constructor copies the entries but
        // leaves mutable false, so it is set here.
        if (isEmpty()) {
            return new GuardedLinkedMap();
        }
        GuardedLinkedMap copy = new GuardedLinkedMap((Map) this);
        copy.mutable = true;
        return copy;
    }

    @Override
    public final void clear() {
        checkMutable();
        super.clear();
    }

    @Override
    public final Set entrySet() {
        // All empty maps return the same immutable Collections.EMPTY_SET.
        return isEmpty() ? Collections.EMPTY_SET : super.entrySet();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Map)) {
            return false;
        }
        Map other = (Map) obj;
        // A map compared with itself is equal without scanning; otherwise sizes must match before
        // entries are checked.
        if (this != other) {
            if (size() != other.size()) {
                return false;
            }
            Iterator iterator = entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (!other.containsKey(entry.getKey())) {
                    return false;
                }
                Object valueA = entry.getValue();
                Object valueB = other.get(entry.getKey());
                // byte[] pairs compare by content; anything else uses equals on this map's value.
                boolean equal = (valueA instanceof byte[] && valueB instanceof byte[]) ? Arrays.equals((byte[]) valueA, (byte[]) valueB) : valueA.equals(valueB);
                if (!equal) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int total = 0;
        Iterator iterator = entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            int keyHash;
            Object key = entry.getKey();
            if (key instanceof byte[]) {
                byte[] bytes = (byte[]) key;
                keyHash = bytes.length;
                byte[] tmp = bytes;
                Charset charset = CharsetConstants.CHARSET;
                for (byte b : tmp) {
                    // The hash starts at the array length and folds each byte as h*31+b, with 0
                    // mapped to 1. For {1, 2} it goes 2, then 63, then 1955; an empty array gives
                    // 1.
                    keyHash = (keyHash * 31) + b;
                }
                if (keyHash == 0) {
                    keyHash = 1;
                }
            } else {
                keyHash = key.hashCode();
            }

            int valueHash;
            Object value = entry.getValue();
            if (value instanceof byte[]) {
                byte[] bytes = (byte[]) value;
                valueHash = bytes.length;
                byte[] tmp = bytes;
                Charset charset = CharsetConstants.CHARSET;
                for (byte b : tmp) {
                    valueHash = (valueHash * 31) + b;
                }
                if (valueHash == 0) {
                    valueHash = 1;
                }
            } else {
                valueHash = value.hashCode();
            }

            // Summing key^value per entry makes the result independent of iteration order.
            total += keyHash ^ valueHash;
        }
        return total;
    }

    @Override
    public final Object put(Object key, Object value) {
        checkMutable();
        Charset charset = CharsetConstants.CHARSET;
        Objects.requireNonNull(key);
        Objects.requireNonNull(value);
        return super.put(key, value);
    }

    @Override
    public final void putAll(Map map) {
        checkMutable();
        // Every entry is checked for nulls before super.putAll, so a null anywhere leaves the map
        // unchanged.
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            Charset charset = CharsetConstants.CHARSET;
            Objects.requireNonNull(key);
            Objects.requireNonNull(map.get(key));
        }
        super.putAll(map);
    }

    @Override
    public final Object remove(Object obj) {
        checkMutable();
        return super.remove(obj);
    }

    /**
     * Does not set mutable, so maps built here start frozen unless the caller sets the flag.
     */
    public GuardedLinkedMap(Map map) {
        super(map);
    }
}
