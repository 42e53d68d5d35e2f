/*
 * Singleton AdapterContract whose accept throws whatever UiHelpers.newClassCastException returns
 * for obj. The static initializer passes nested ProtoHelpers results to copyUnmodifiable and keeps
 * no reference to the result.
 */
package unnamed;

public final class ValidatingThrowingConsumer implements AdapterContract {
    public static final ValidatingThrowingConsumer instance = new ValidatingThrowingConsumer();

    static {
        Class<DataType> type = DataType.class;
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(type, new ConstantProvider(1)), 2)));
    }

    @Override
    public final void accept(Object obj, Object source) {
        throw UiHelpers.newClassCastException(obj);
    }
}
