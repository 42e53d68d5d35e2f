/*
 * Singleton AdapterContract whose accept never returns normally: it throws the exception
 * UiHelpers.newClassCastException builds from t. Its static block builds three nested DataType
 * maps through ProtoHelpers, with ConstantProvider(1) innermost and tags 2 and 3 outward.
 */
package unnamed;

public final class ThrowingConsumer5 implements AdapterContract {
    public static final ThrowingConsumer5 INSTANCE = new ThrowingConsumer5();

    static {
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class,
                ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class,
                        ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, new ConstantProvider(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object t, Object u) {
        throw UiHelpers.newClassCastException(t);
    }
}
