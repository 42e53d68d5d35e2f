/*
 * AdapterContract whose accept never returns normally, throwing what
 * UiHelpers.newClassCastException builds from its first argument.
 */
package unnamed;

public final class ThrowingHandler8 implements AdapterContract {
    public static final ThrowingHandler8 INSTANCE = new ThrowingHandler8();

    static {
        // Four mapOf calls with DataType.class wrap ConstantProvider(1), with createTypeToken
        // calls at indices 2, 3 and 4 between them; copyUnmodifiable is applied last.
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class,
                ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class,
                ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class,
                ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class,
                new ConstantProvider(1)), 2)), 3)), 4)));
    }

    @Override // unnamed.AdapterContract
    public final void accept(Object obj, Object obj2) {
        throw UiHelpers.newClassCastException(obj);
    }
}
