/*
 * AdapterContract implementation whose accept never returns normally, throwing the exception
 * UiHelpers.newClassCastException builds from its first argument; the static block builds a nested
 * DataType map and discards the copy.
 */
package unnamed;

public final class ThrowingAdapter2 implements AdapterContract {
    public static final ThrowingAdapter2 INSTANCE = new ThrowingAdapter2();

    static {
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, new ConstantProvider(1)), 2)), 3)));
    }

    @Override
    public void accept(Object object, Object object2) {
        throw UiHelpers.newClassCastException(object);
    }
}
