/*
 * A singleton whose accept throws what UiHelpers.newClassCastException builds from its first
 * argument. Class initialization builds an unmodifiable map through ProtoHelpers and discards it.
 */
package unnamed;

public final class ThrowingHandler3 implements AdapterContract {
    public static final ThrowingHandler3 instance = new ThrowingHandler3();

    static {
        Class<DataType> type = DataType.class;
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class,
                ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(type, new ConstantProvider(1)), 2)));
    }

    @Override
    public final void accept(Object t, Object ignored) {
        throw UiHelpers.newClassCastException(t);
    }
}
