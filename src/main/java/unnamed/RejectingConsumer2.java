/*
 * A single shared AdapterContract whose accept always throws. A static block builds a map of
 * DataType.class to type tokens, nested six levels deep, with a ConstantProvider(1) innermost and
 * depth numbers 2 to 6 around it, and passes the map to copyUnmodifiable.
 */
package unnamed;

public final class RejectingConsumer2 implements AdapterContract
{
    public static final RejectingConsumer2 INSTANCE = new RejectingConsumer2();
    
    static {
        final Class<DataType> clazz = DataType.class;
        final Class<DataType> clazz2 = DataType.class;
        final Class<DataType> clazz3 = DataType.class;
        final Class<DataType> clazz4 = DataType.class;
        final Class<DataType> clazz5 = DataType.class;
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class,
                ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(clazz5,
                        ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(clazz4,
                                ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(clazz3,
                                        ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(clazz2,
                                                ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(clazz,
                                                        new ConstantProvider(1)), 2)), 3)), 4)), 5)), 6)));
    }
    
    @Override
    public final void accept(final Object o, final Object o2) {
        // Rejects every call: the exception is built from the first argument only, and the second
        // argument is ignored.
        throw UiHelpers.newClassCastException(o);
    }
}
