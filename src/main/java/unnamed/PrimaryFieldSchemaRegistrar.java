/*
 * Exposes one shared AdapterContract whose accept always throws a ClassCastException made from its
 * first argument. Its static block, run once on class load, builds a ProtoHelpers record map for
 * FieldMetadata nested four levels deep, with arguments 4, 3 and 2 wrapped around a
 * BindingFactory(1), and discards the result.
 */
package unnamed;

public final class PrimaryFieldSchemaRegistrar implements AdapterContract {
    public static final PrimaryFieldSchemaRegistrar INSTANCE = new PrimaryFieldSchemaRegistrar();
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
