package unnamed;

/**
 * Shared handler whose fail always throws a ClassCastException built from value.
 */
public final class AnnotatedTargetThrowHandler implements BiHandler {
    public static final AnnotatedTargetThrowHandler instance = new AnnotatedTargetThrowHandler();

    static {

        Class<AnnotatedTarget> first = AnnotatedTarget.class;
        Class<AnnotatedTarget> second = AnnotatedTarget.class;

        ClassRegistry.copyUnmodifiable(ClassRegistry.mapOf(AnnotatedTarget.class, ClassRegistry.createTypeToken(ClassRegistry.mapOf(second, ClassRegistry.createTypeToken(ClassRegistry.mapOf(first, new IntFieldCodec(1)), 2)), 3)));
    }

    @Override
    public final void fail(Object value, Object other) {
        throw ErrorFactory.newClassCastException(value);
    }
}
