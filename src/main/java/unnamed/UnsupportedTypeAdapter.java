/*
 * Singleton adapter that accepts no value: accept throws the ClassCastException that ErrorFactory
 * builds for its first argument. A static block builds nested, unmodifiable field-metadata maps
 * when the class loads.
 */
package unnamed;

public final class UnsupportedTypeAdapter implements AdapterContract {
    public static final UnsupportedTypeAdapter INSTANCE = new UnsupportedTypeAdapter();

    static {
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class,
                ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class,
                        ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw ErrorFactory.newClassCastException(obj);
    }
}
