/*
 * A shared two-argument consumer that refuses every call: accept always throws the
 * ClassCastException that ErrorFactory builds for the target, and the value is ignored. The static
 * block runs once when the class is initialized, after INSTANCE has been created, because static
 * initializers run in text order. That block builds a nested structure seven levels deep and
 * passes it to copyUnmodifiable.
 */
package unnamed;

public final class RejectingConsumer implements TwoArgConsumer {
    /**
     * Holds no state, so a single instance can be shared by all callers.
     */
    public static final RejectingConsumer INSTANCE = new RejectingConsumer();

    @Override
    public final void accept(Object target, Object value) {
        throw ErrorFactory.newClassCastException(target);
    }

    static {
        // Read from the inside out: the innermost map ties AnnotatedTarget.class to an
        // IntFieldCodec built with 1, and createTypeToken wraps it with 2. Each further mapOf and
        // createTypeToken pair adds one level, numbered 3 through 7 going outward. If any of these
        // calls throws, class initialization fails with ExceptionInInitializerError and the class
        // cannot be used.
        ClassRegistry.copyUnmodifiable(
                ClassRegistry.mapOf(
                        AnnotatedTarget.class,
                        ClassRegistry.createTypeToken(
                                ClassRegistry.mapOf(
                                        AnnotatedTarget.class,
                                        ClassRegistry.createTypeToken(
                                                ClassRegistry.mapOf(
                                                        AnnotatedTarget.class,
                                                        ClassRegistry.createTypeToken(
                                                                ClassRegistry.mapOf(
                                                                        AnnotatedTarget.class,
                                                                        ClassRegistry.createTypeToken(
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
                                                                                ), 4
                                                                        )
                                                                ), 5
                                                        )
                                                ), 6
                                        )
                                ), 7
                        )
                )
        );
    }
}
