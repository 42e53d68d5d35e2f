/*
 * Singleton AdapterContract whose accept rejects every call by throwing the exception
 * UiHelpers.newClassCastException builds from its first argument. Loading the class also builds
 * four nested maps keyed by DataType.class around a ConstantProvider.
 */
package unnamed;

public final class ThrowingAdapter3 implements AdapterContract {
    public static final ThrowingAdapter3 INSTANCE = new ThrowingAdapter3();

    @Override
    public final void accept(Object obj, Object obj2) {
        throw UiHelpers.newClassCastException(obj);
    }

    static {
        Class<DataType> cls = DataType.class;
        Class<DataType> cls2 = DataType.class;
        Class<DataType> cls3 = DataType.class;
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(cls3, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(cls2, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(cls, new ConstantProvider(1)), 2)), 3)), 4)));
    }
}
