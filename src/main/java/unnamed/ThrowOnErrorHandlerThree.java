/*
 * A shared singleton adapter whose accept never returns normally: it throws the ClassCastException
 * built from its first argument.
 */
package unnamed;

public final class ThrowOnErrorHandlerThree implements AdapterContract {
    public static final ThrowOnErrorHandlerThree INSTANCE = new ThrowOnErrorHandlerThree();

    static {
        Class<DataType> kClass = DataType.class;
        Class<DataType> kClass2 = DataType.class;
        Class<DataType> kClass3 = DataType.class;
        Class<DataType> kClass4 = DataType.class;
        // Builds five nested single-entry maps keyed by DataType.class: the innermost maps to
        // ConstantProvider(1), and each outer map holds createTypeToken of the one inside with 2,
        // 3, 4 and 5 in turn.
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(kClass4, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(kClass3, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(kClass2, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(kClass, new ConstantProvider(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw UiHelpers.newClassCastException(obj);
    }
}
