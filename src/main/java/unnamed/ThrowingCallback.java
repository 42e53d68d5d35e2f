/*
 * An adapter that rejects every value: accept throws the exception that
 * UiHelpers.newClassCastException builds from the first argument. Loading the class also nests
 * ProtoHelpers.mapOf over DataType six times, wrapping each inner result with createTypeToken and
 * the numbers 2 to 6 around a ConstantProvider(1).
 */
package unnamed;

public final class ThrowingCallback implements AdapterContract {
    public static final ThrowingCallback INSTANCE = new ThrowingCallback();

    static {
        // The built mapping is not kept
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class,
                ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class,
                ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class,
                ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class,
                ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class,
                ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, new ConstantProvider(1)), 2)), 3)), 4)), 5)), 6)));
    }

    @Override
    public final void accept(Object obj, Object value) {
        throw UiHelpers.newClassCastException(obj);
    }
}
