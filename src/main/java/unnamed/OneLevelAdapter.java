/*
 * Singleton adapter whose accept always throws the ClassCastException from UiHelpers; class
 * loading wraps a BindingFactory in a one-level unmodifiable record map.
 */
package unnamed;

public final class OneLevelAdapter implements AdapterContract {
    public static final OneLevelAdapter INSTANCE = new OneLevelAdapter();

    static {
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1)));
    }

    @Override // unnamed.AdapterContract
    public final void accept(Object obj, Object obj2) {
        throw UiHelpers.newClassCastException(obj);
    }
}
