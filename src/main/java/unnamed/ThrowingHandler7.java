/*
 * Shared stateless handler whose accept always throws the exception
 * UiHelpers.newClassCastException builds from the first argument.
 */
package unnamed;

public final class ThrowingHandler7 implements AdapterContract {
    public static final ThrowingHandler7 INSTANCE = new ThrowingHandler7();

    @Override // unnamed.AdapterContract
    public final void accept(Object obj, Object obj2) {
        throw UiHelpers.newClassCastException(obj);
    }

    static {
        Class<DataType> cls = DataType.class;
        Class<DataType> cls2 = DataType.class;
        Class<DataType> cls3 = DataType.class;
        // Nests four DataType-keyed layers, 1 innermost to 4 outermost, before copyUnmodifiable.
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(cls3, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(cls2, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(cls, new ConstantProvider(1)), 2)), 3)), 4)));
    }
}
