/*
 * Exposes one shared AdapterContract whose accept always throws a ClassCastException built from
 * its first argument; the static block runs a ProtoHelpers map construction for DataType once, on
 * class load, and keeps no result.
 */
package unnamed;

public final class DataTypeSchemaRegistrar implements AdapterContract {
    public static final DataTypeSchemaRegistrar INSTANCE = new DataTypeSchemaRegistrar();

    static {
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken( ProtoHelpers.mapOf(DataType.class,
                new ConstantProvider(1)) , 2
        )));
    }

    @Override
    public final void accept(Object obj, Object other) {
        throw UiHelpers.newClassCastException(obj);
    }
}
