/*
 * Entry-set view shared by three map types, picked by kind: 0 wraps an EntryArray, 1 a FieldMap
 * and 2 a gi3. Kinds 1 and 2 implement contains, add and remove by looking up the entry's key and
 * comparing values, and write through to the backing map. Kind 0 uses the AbstractSet versions of
 * those methods. Iteration uses EntryIterator for kind 0 and MapIterator for the rest, with mode 0
 * for FieldMap and 1 for gi3. Any kind other than 0 or 1 is treated as gi3 by iterator and size.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public class MapEntrySetView extends AbstractSet {
    public final int kind;
    public final Map backing;

    public MapEntrySetView(Map map, int i) {
        super();
        this.kind = i;
        this.backing = map;
    }

    @Override
    public boolean add(Object obj) {
        switch (this.kind) {
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                // The entry is added only when the exact pair is absent. If the same key holds a
                // different value, put replaces that value and true is returned while the size
                // stays the same.
                if (!contains(entry)) {
                    ((FieldMap) this.backing).put((Comparable) entry.getKey(), entry.getValue());
                    return true;
                }
                return false;
            case 2:
                Map.Entry entry2 = (Map.Entry) obj;
                if (!contains(entry2)) {
                    ((gi3) this.backing).b((Comparable) entry2.getKey(), entry2.getValue());
                    return true;
                }
                return false;
            default:
                // Kind 0 falls to AbstractSet.add, which throws UnsupportedOperationException.
                return super.add(obj);
        }
    }

    @Override
    public void clear() {
        switch (this.kind) {
            case 1:
                ((FieldMap) this.backing).clear();
                return;
            case 2:
                ((gi3) this.backing).clear();
                return;
            default:
                super.clear();
                return;
        }
    }

    @Override
    public boolean contains(Object obj) {
        switch (this.kind) {
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                Object obj2 = ((FieldMap) this.backing).get(entry.getKey());
                Object value = entry.getValue();
                // Values are compared null-safely: when get returns null, only an entry whose
                // value is null matches.
                return obj2 == value || (obj2 != null && obj2.equals(value));
            case 2:
                Map.Entry entry2 = (Map.Entry) obj;
                Object obj3 = ((gi3) this.backing).get(entry2.getKey());
                Object value2 = entry2.getValue();
                return obj3 == value2 || (obj3 != null && obj3.equals(value2));
            default:
                return super.contains(obj);
        }
    }

    @Override
    public Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new EntryIterator((EntryArray) this.backing);
            case 1:
                return new MapIterator((FieldMap) this.backing, 0);
            default:
                return new MapIterator((gi3) this.backing, 1);
        }
    }

    @Override
    public boolean remove(Object obj) {
        switch (this.kind) {
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                // Removal needs both key and value to match; removing (k, 2) leaves (k, 1) in
                // place and returns false.
                if (contains(entry)) {
                    ((FieldMap) this.backing).remove(entry.getKey());
                    return true;
                }
                return false;
            case 2:
                Map.Entry entry2 = (Map.Entry) obj;
                if (contains(entry2)) {
                    ((gi3) this.backing).remove(entry2.getKey());
                    return true;
                }
                return false;
            default:
                return super.remove(obj);
        }
    }

    @Override
    public final int size() {
        switch (this.kind) {
            case 0:
                return ((EntryArray) this.backing).count;
            case 1:
                return ((FieldMap) this.backing).size();
            default:
                return ((gi3) this.backing).size();
        }
    }
}
