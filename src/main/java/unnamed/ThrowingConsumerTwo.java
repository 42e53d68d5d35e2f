/*
 * Shared AdapterContract whose accept never returns normally: it throws the exception
 * UiHelpers.newClassCastException builds from the event.
 */
package unnamed;

public final class ThrowingConsumerTwo implements AdapterContract {

    public static final ThrowingConsumerTwo INSTANCE = new ThrowingConsumerTwo();

    static {
        // Runs once at class load: four mapOf layers keyed on DataType.class wrap
        // ConstantProvider(1), each inner map passed to createTypeToken with 2, 3 and 4 outward.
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
        // binding is ignored; only event shapes the exception.
        throw UiHelpers.newClassCastException(event);
    }
}
