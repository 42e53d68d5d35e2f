/*
 * Singleton AdapterContract whose accept always throws the ClassCastException that ErrorFactory
 * builds from the first argument. The static initializer sets INSTANCE, then builds six nested
 * DataType maps, each level wrapped in a type token numbered 1 to 6, around a ConstantProvider(1),
 * and copies the result as unmodifiable.
 */
package unnamed;

public final class ThrowingHandler4 implements AdapterContract {
    public static final ThrowingHandler4 INSTANCE;

    @Override
    public final void accept(Object obj, Object obj2) {
        // This never returns normally, and the second argument is ignored.
        throw ErrorFactory.newClassCastException(obj);
    }

    static {
        Class<DataType> cls = DataType.class;
        Class<DataType> cls2 = DataType.class;
        Class<DataType> cls3 = DataType.class;
        Class<DataType> cls4 = DataType.class;
        Class<DataType> cls5 = DataType.class;
        Class<DataType> cls6 = DataType.class;
        // INSTANCE is assigned before the nested map is built.
        ThrowingHandler4 throwingHandler4 = new ThrowingHandler4();
        INSTANCE = throwingHandler4;
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(cls6, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(cls5, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(cls4, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(cls3, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(cls2, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(cls, new ConstantProvider(1)), 2)), 3)), 4)), 5)), 6)));
    }
}
