/*
 * Presents a LinkedNodeMap as a Set view: of its entries when kind is 0, or of its keys for any
 * other kind. Every operation goes straight to the map, so the view holds no state of its own and
 * changes made through either side show in the other. Entry lookups go through findNode, treating
 * a null key or a ClassCastException as not found, and then compare values with Objects.equals.
 */
package unnamed;

import java.util.Objects;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public final class MapViewSet extends AbstractSet {
    public final int kind;
    public final LinkedNodeMap map;

    public MapViewSet(LinkedNodeMap map, int kind) {
        this.kind = kind;
        this.map = map;
    }

    @Override
    public final void clear() {
        // Both kinds clear the whole map, since removing all entries and removing all keys come to
        // the same thing.
        int kind = this.kind;
        LinkedNodeMap nodeMap = this.map;
        switch (kind) {
            case 0:
                nodeMap.clear();
                return;
            default:
                nodeMap.clear();
                return;
        }
    }

    @Override
    public final boolean contains(Object obj) {
        switch (this.kind) {
            case 0:
                // An entry counts only when its key is found and its value equals the stored one.
                // For a map holding a→1, the entry (a, 1) is contained and (a, 2) is not. An
                // object that is not a Map.Entry is never contained.
                boolean isEntry = obj instanceof Map.Entry;
                boolean result = false;
                if (isEntry) {
                    Map.Entry entry = (Map.Entry) obj;
                    LinkedNodeMap nodeMap = this.map;
                    Object key = entry.getKey();
                    LinkedNode found = null;
                    if (key != null) {
                        try {
                            found = nodeMap.findNode(key, false);
                        } catch (ClassCastException unused) {
                        }
                    }
                    if (found != null && Objects.equals(found.value, entry.getValue())) {
                        result = true;
                    }
                    LinkedNode match = null;
                    if (result && found != null) {
                        match = found;
                    }
                    if (match != null) {
                        result = true;
                    }
                }
                return result;
            default:
                // In the key view, presence of the key alone decides.
                return this.map.containsKey(obj);
        }
    }

    @Override
    public final Iterator iterator() {
        // The mode passed to LinkedEntryIterator follows the view kind: 0 for entries and 1
        // otherwise.
        int kind = this.kind;
        LinkedNodeMap nodeMap = this.map;
        switch (kind) {
            case 0:
                return new LinkedEntryIterator(nodeMap, 0);
            default:
                return new LinkedEntryIterator(nodeMap, 1);
        }
    }

    @Override
    public final boolean remove(Object obj) {
        int kind = this.kind;
        LinkedNodeMap nodeMap = this.map;
        switch (kind) {
            case 0:
                // An entry is removed only when both key and value match. A key mapped to a
                // different value stays in the map, and false is returned.
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    Object key = entry.getKey();
                    LinkedNode found = null;
                    if (key != null) {
                        try {
                            found = nodeMap.findNode(key, false);
                        } catch (ClassCastException unused) {
                        }
                    }
                    boolean matches = false;
                    if (found != null && Objects.equals(found.value, entry.getValue())) {
                        matches = true;
                    }
                    LinkedNode match = matches ? found : null;
                    if (match != null) {
                        nodeMap.removeNode(match, true);
                        return true;
                    }
                }
                return false;
            default:
                // In the key view, the key's node is removed whatever its value. Returns false
                // when the key is null, of an incompatible type or absent.
                LinkedNode node = null;
                if (obj != null) {
                    try {
                        node = nodeMap.findNode(obj, false);
                    } catch (ClassCastException unused) {
                    }
                }
                if (node != null) {
                    nodeMap.removeNode(node, true);
                }
                return node != null;
        }
    }

    @Override
    public final int size() {
        // Both views report as many elements as the map has nodes.
        int kind = this.kind;
        LinkedNodeMap nodeMap = this.map;
        switch (kind) {
            case 0:
                return nodeMap.size;
            default:
                return nodeMap.size;
        }
    }
}
