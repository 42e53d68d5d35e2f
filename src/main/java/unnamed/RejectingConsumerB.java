/*
 * A shared adapter whose accept always throws the ClassCastException that ErrorFactory makes for
 * the target, ignoring the reference. Its static block builds a three-level nested structure and
 * hands it to copyUnmodifiable once, at class initialization.
 */
package unnamed;

public final class RejectingConsumerB implements AdapterContract {
    public static final RejectingConsumerB INSTANCE = new RejectingConsumerB();

    @Override
    public final void accept(Object target, Object reference) {
        throw ErrorFactory.newClassCastException(target);
    }

    static {
        // At the innermost level, DataType.class maps to a ConstantProvider built with 1;
        // createTypeToken wraps that with 2 and then with 3.
        ProtoHelpers.copyUnmodifiable(
                ProtoHelpers.mapOf(
                        DataType.class,
                        ProtoHelpers.createTypeToken(
                                ProtoHelpers.mapOf(
                                        DataType.class,
                                        ProtoHelpers.createTypeToken(
                                                ProtoHelpers.mapOf(
                                                        DataType.class,
                                                        new ConstantProvider(
                                                                1)
                                                ), 2
                                        )
                                ), 3
                        )
                )
        );
    }
}
