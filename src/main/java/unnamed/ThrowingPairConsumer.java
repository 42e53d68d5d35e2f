/*
 * Singleton two-argument consumer. Its static initializer builds and copies a type-token map
 * through ProtoHelpers when the class loads.
 */
package unnamed;

/** Consumer that rejects every value passed to it. */
public final class ThrowingPairConsumer implements AdapterContract {
    public static final ThrowingPairConsumer INSTANCE = new ThrowingPairConsumer();

    static {
        Class<DataType> type = DataType.class;
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(type, new ConstantProvider(1)), 2)));
    }

    @Override
    public final void accept(Object value, Object other) {
        // Only the first argument is used to build the exception; other is never read.
        throw UiHelpers.newClassCastException(value);
    }
}
