/*
 * Shared AdapterContract whose accept never returns normally: it throws whatever
 * UiHelpers.newClassCastException builds from the first argument and ignores the second.
 */
package unnamed;

public final class ThrowingAdapter implements AdapterContract {
    public static final ThrowingAdapter INSTANCE = new ThrowingAdapter();

    static {
        // Runs once at class initialization, after INSTANCE is assigned, since static initializers
        // run in textual order. It builds four nested maps keyed by DataType.class, each inner map
        // wrapped by createTypeToken, with ConstantProvider innermost, and passes the outer map to
        // copyUnmodifiable.
        ProtoHelpers.copyUnmodifiable(
                ProtoHelpers.mapOf(
                        DataType.class,
                        ProtoHelpers.createTypeToken(
                                ProtoHelpers.mapOf(
                                        DataType.class,
                                        ProtoHelpers.createTypeToken(
                                                ProtoHelpers.mapOf(
                                                        DataType.class,
                                                        ProtoHelpers.createTypeToken(
                                                                ProtoHelpers.mapOf(
                                                                        DataType.class,
                                                                        new ConstantProvider(1)
                                                                ),
                                                                2
                                                        )
                                                ),
                                                3
                                        )
                                ),
                                4
                        )
                )
        );
    }

    @Override
    public final void accept(Object nullCheck, Object ignored) {
        throw UiHelpers.newClassCastException(nullCheck);
    }
}
