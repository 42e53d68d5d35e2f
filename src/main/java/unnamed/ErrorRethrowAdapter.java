/*
 * An AdapterContract whose accept always throws the ClassCastException that UiHelpers builds from
 * the first argument. Loading the class also runs the nested ProtoHelpers map construction.
 */
package unnamed;

public final class ErrorRethrowAdapter implements AdapterContract {

    public static final ErrorRethrowAdapter INSTANCE = new ErrorRethrowAdapter();

    static {
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, new ConstantProvider(3)), 4)), 5)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw UiHelpers.newClassCastException(obj);
    }
}
