package unnamed;

/**
 * Pair consumer whose accept never returns normally.
 */
public final class ThrowingHandler4 implements PairConsumer {
    public static final ThrowingHandler4 INSTANCE;

    @Override
    public final void accept(Object obj, Object obj2) {
        throw ErrorFactory.newClassCastException(obj);
    }

    static {
        Class<AnnotatedTarget> cls = AnnotatedTarget.class;
        Class<AnnotatedTarget> cls2 = AnnotatedTarget.class;
        Class<AnnotatedTarget> cls3 = AnnotatedTarget.class;
        Class<AnnotatedTarget> cls4 = AnnotatedTarget.class;
        Class<AnnotatedTarget> cls5 = AnnotatedTarget.class;
        Class<AnnotatedTarget> cls6 = AnnotatedTarget.class;
        // INSTANCE is the only instance ever created.
        ThrowingHandler4 throwingHandler4 = new ThrowingHandler4();
        INSTANCE = throwingHandler4;
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(cls6, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(cls5, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(cls4, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(cls3, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(cls2, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(cls, new IntFieldCodec(1)), 2)), 3)), 4)), 5)), 6)));
    }
}
