/*
 * Returns a CollectionAdapter carrying maxDepth only when the raw type is exactly Object, and null
 * for every other type.
 */
package unnamed;

public final class ObjectTypeAdapterFactory implements AdapterFactory {
    public final int maxDepth;

    public ObjectTypeAdapterFactory(int i) {
        this.maxDepth = i;
    }

    @Override
    public final JsonAdapterBase create(JsonContext jsonContext, TypeInfo typeInfo) {
        if (typeInfo.rawType == Object.class) {
            return new CollectionAdapter(jsonContext, this.maxDepth);
        }
        return null;
    }
}
