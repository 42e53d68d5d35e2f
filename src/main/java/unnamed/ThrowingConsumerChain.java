/*
 * Singleton AdapterContract whose accept never returns normally: it throws the exception
 * UiHelpers.newClassCastException builds from t. Its static block builds five nested DataType maps
 * through ProtoHelpers, ConstantProvider(1) innermost, each wrapped by createTypeToken with tags 2
 * to 5 from the inside out.
 */
package unnamed;

public final class ThrowingConsumerChain implements AdapterContract {
    public static final ThrowingConsumerChain INSTANCE = new ThrowingConsumerChain();

    static {
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class,
                ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class,
                        ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class,
                                ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class,
                                        ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, new ConstantProvider(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void accept(Object t, Object u) {
        throw UiHelpers.newClassCastException(t);
    }
}
