/*
 * Provides a single shared AdapterContract instance whose accept unconditionally throws a
 * ClassCastException made from its first argument. When the class loads, the static block builds a
 * FieldMetadata record map through ProtoHelpers, nesting records 4, 3 and 2 around a
 * BindingFactory(1), and drops what it returns.
 */
package unnamed;

public final class SecondaryFieldSchemaRegistrar implements AdapterContract {
    public static final SecondaryFieldSchemaRegistrar INSTANCE = new SecondaryFieldSchemaRegistrar();
    static {
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(
                ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(
                        ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(
                                ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1)
                                ), 2)
                        ), 3
                )), 4
        )));
    }

    @Override
    public final void accept(Object obj, Object other) {
        throw UiHelpers.newClassCastException(obj);
    }
}
