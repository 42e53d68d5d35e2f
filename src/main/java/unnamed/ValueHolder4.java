/*
 * Holds a ValueMap in map or any other object in value, so at most one is non-null.
 */
package unnamed;

public final class ValueHolder4 {
    public ValueMap map;
    public Object value;

    public ValueHolder4(Object obj) {
        if (obj instanceof ValueMap) {
            this.map = (ValueMap) obj;
        } else {
            this.value = obj;
        }
    }
}
