/*
 * Shared instance. Loading the class passes a one-entry map from DataType to ConstantProvider(1)
 * through ProtoHelpers.copyUnmodifiable, and accept always throws.
 */
package unnamed;

public final class ThrowingConsumer2 implements AdapterContract {
    public static final ThrowingConsumer2 INSTANCE = new ThrowingConsumer2();

    static {
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, new ConstantProvider(1)));
    }

    @Override
    public final void accept(Object first, Object second) {
        throw UiHelpers.newClassCastException(first);
    }
}
