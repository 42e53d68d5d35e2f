/*
 * Single shared AdapterContract whose accept always throws the exception
 * UiHelpers.newClassCastException builds from the value. The static block builds an unmodifiable
 * map through ProtoHelpers and discards it.
 */
package unnamed;

public final class ThrowingConsumer implements AdapterContract {
    public static final ThrowingConsumer INSTANCE = new ThrowingConsumer();

    static {
        Class<DataType> tagType = DataType.class;
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(tagType, new ConstantProvider(1)), 2)));
    }

    @Override
    public final void accept(Object value, Object context) {
        throw UiHelpers.newClassCastException(value);
    }
}
