/*
 * Shared AdapterContract whose accept always throws the exception UiHelpers.newClassCastException
 * builds from the event.
 */
package unnamed;

public final class ThrowingConsumerOne implements AdapterContract {

    public static final ThrowingConsumerOne INSTANCE = new ThrowingConsumerOne();

    static {
        // Runs once at class load, nesting four mapOf calls keyed on DataType.class around
        // ConstantProvider(1), with createTypeToken levels 2, 3 and 4 from inside out.
        ProtoHelpers.copyUnmodifiable(
            ProtoHelpers.mapOf(DataType.class,
                ProtoHelpers.createTypeToken(
                    ProtoHelpers.mapOf(DataType.class,
                        ProtoHelpers.createTypeToken(
                            ProtoHelpers.mapOf(DataType.class,
                                ProtoHelpers.createTypeToken(
                                    ProtoHelpers.mapOf(DataType.class, new ConstantProvider(1)),
                                    2)),
                            3)),
                    4)));
    }

    @Override
    public final void accept(Object event, Object binding) {
        throw UiHelpers.newClassCastException(event);
    }
}
