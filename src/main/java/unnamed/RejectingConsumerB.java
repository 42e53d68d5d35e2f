package unnamed;

/**
 * Like RejectingConsumer, every accept throws a ClassCastException built from target, and
 * reference is never read.
 */
public final class RejectingConsumerB implements TwoArgConsumer {
    public static final RejectingConsumerB INSTANCE = new RejectingConsumerB();

    @Override
    public final void accept(Object target, Object reference) {
        throw ErrorFactory.newClassCastException(target);
    }

    static {
        // Runs once at class initialization and its result is discarded. IntFieldCodec(1) is
        // wrapped in type tokens 2 and 3.
        ClassRegistry.copyUnmodifiable(
                ClassRegistry.mapOf(
                        AnnotatedTarget.class,
                        ClassRegistry.createTypeToken(
                                ClassRegistry.mapOf(
                                        AnnotatedTarget.class,
                                        ClassRegistry.createTypeToken(
                                                ClassRegistry.mapOf(
                                                        AnnotatedTarget.class,
                                                        new IntFieldCodec(
                                                                1)
                                                ), 2
                                        )
                                ), 3
                        )
                )
        );
    }
}
