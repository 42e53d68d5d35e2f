/*
 * Singleton AdapterContract whose accept throws the exception built by
 * UiHelpers.newClassCastException from its first argument; class loading also runs a ProtoHelpers
 * map setup keyed by DataType.
 */
package unnamed;

public final class ReflectionRegistry implements AdapterContract {
    public static final ReflectionRegistry INSTANCE = new ReflectionRegistry();

    static {
        Class<DataType> first = DataType.class;
        Class<DataType> second = DataType.class;
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(second, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(first, new ConstantProvider(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw UiHelpers.newClassCastException(obj);
    }
}
