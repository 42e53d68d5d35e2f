/*
 * A shared singleton adapter whose accept never returns normally: it throws the ClassCastException
 * built from its first argument and ignores the second.
 */
package unnamed;

public final class ThrowOnErrorHandler implements AdapterContract {
    public static final ThrowOnErrorHandler INSTANCE = new ThrowOnErrorHandler();

    static {
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, new ConstantProvider(1)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw UiHelpers.newClassCastException(obj);
    }
}
