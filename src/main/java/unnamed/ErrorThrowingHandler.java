/*
 * AdapterContract singleton whose accept always throws the ClassCastException that UiHelpers
 * builds from the first argument.
 */
package unnamed;

public final class ErrorThrowingHandler implements AdapterContract {
    public static final ErrorThrowingHandler INSTANCE = new ErrorThrowingHandler();

    @Override
    public final void accept(Object p1, Object dest) {
        throw UiHelpers.newClassCastException(p1);
    }

    static {
        // At class initialization, a nested map of DataType to type tokens is built around a
        // ConstantProvider and passed to ProtoHelpers.copyUnmodifiable.
        Class<DataType> cls = DataType.class;
        Class<DataType> cls2 = DataType.class;
        ConstantProvider constantProvider = new ConstantProvider(1);
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(cls2, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(cls, constantProvider), 2)), 3)));
    }
}
