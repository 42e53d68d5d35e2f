/*
 * Singleton AdapterContract whose accept always throws what UiHelpers.newClassCastException
 * returns for obj. The static block runs ProtoHelpers calls once.
 */
package unnamed;

public final class ThrowingConsumer6 implements AdapterContract {
    public static final ThrowingConsumer6 instance = new ThrowingConsumer6();

    static {
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, new ConstantProvider(1)));
    }

    @Override
    public final void accept(Object obj, Object source) {
        throw UiHelpers.newClassCastException(obj);
    }
}
