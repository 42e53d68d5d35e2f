/*
 * An adapter whose accept throws the exception UiHelpers.newClassCastException builds from the
 * first argument; loading the class runs one mapOf over DataType.
 */
package unnamed;

public final class ThrowingSink implements AdapterContract {
    public static final ThrowingSink INSTANCE = new ThrowingSink();

    static {
        // The built mapping is not kept
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, new ConstantProvider(1)));
    }

    @Override
    public final void accept(Object obj, Object value) {
        throw UiHelpers.newClassCastException(obj);
    }
}
