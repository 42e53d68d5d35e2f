/*
 * Singleton whose accept always throws a ClassCastException built from the key. Its static block
 * builds a three-level record map keyed by FieldMetadata, with BindingFactory(1) innermost and
 * field records numbered 2 and 3.
 */
package unnamed;

public final class ParamsBinderRegistry implements AdapterContract {
    public static final ParamsBinderRegistry INSTANCE = new ParamsBinderRegistry();

    @Override
    public final void accept(Object key, Object value) {
        throw UiHelpers.newClassCastException(key);
    }

    static {
        Class k1 = FieldMetadata.class;
        Class k2 = FieldMetadata.class;
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(k2, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(k1, new BindingFactory(1)), 2)), 3)));
    }
}
