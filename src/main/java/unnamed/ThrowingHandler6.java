/*
 * A singleton whose accept always throws the error that ErrorFactory builds from its first
 * argument. Its static initializer builds nested maps keyed by DataType, which wrap a
 * ConstantProvider of 1 in type tokens at four levels.
 */
package unnamed;

public final class ThrowingHandler6 implements AdapterContract {
    public static final ThrowingHandler6 INSTANCE = new ThrowingHandler6();

    static {
        Class<DataType> type1 = DataType.class;
        Class<DataType> type2 = DataType.class;
        Class<DataType> type3 = DataType.class;
        Class<DataType> type4 = DataType.class;
        // Builds the nested property descriptors tagged 2 to 5.
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class,
                ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(type4, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(type3, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(type2, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(type1, new ConstantProvider(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // The second argument is ignored; only the first shapes the thrown error.
        throw ErrorFactory.of(obj);
    }
}
