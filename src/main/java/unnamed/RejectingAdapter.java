/*
 * A shared single instance whose accept throws whatever UiHelpers.newClassCastException builds
 * from the first argument. The second argument is ignored, and accept never returns normally.
 */
package unnamed;

public final class RejectingAdapter implements AdapterContract {
    public static final RejectingAdapter INSTANCE = new RejectingAdapter();

    static {
        Class<DataType> type = DataType.class;
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class,
                ProtoHelpers.createTypeToken(
                        ProtoHelpers.mapOf(type, new ConstantProvider(1)), 2)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw UiHelpers.newClassCastException(obj);
    }
}
