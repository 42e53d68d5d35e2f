/*
 * An AdapterContract singleton whose accept always throws the ClassCastException that UiHelpers
 * builds from the target. Its static initializer nests five DataType maps through ProtoHelpers,
 * passing 2, 4, 5 and 6 from the inside out around a ConstantProvider(1), and discards the
 * unmodifiable copy.
 */
package unnamed;

public final class ThrowingBiConsumerOne implements AdapterContract {
    public static final ThrowingBiConsumerOne INSTANCE = new ThrowingBiConsumerOne();

    static {
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class,
                ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class,
                        ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class,
                                ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class,
                                        ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, new ConstantProvider(1)), 2)), 4)), 5)), 6)));
    }

    @Override
    public final void accept(Object target, Object value) {
        throw UiHelpers.newClassCastException(target);
    }

}
