package unnamed;

public final class RejectingHandler implements PairConsumer {
    public static final RejectingHandler INSTANCE = new RejectingHandler();

    static {
        // Static setup chain for ReflectedType; its result is not kept.
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.forType(ReflectedType.class, ProtoHelpers.withIndex(ProtoHelpers.forType(ReflectedType.class, ProtoHelpers.withIndex(ProtoHelpers.forType(ReflectedType.class, new ArgFactory(1)), 2)), 3)));
    }

    /**
     * Rejects every pair by throwing a ClassCastException built from the key. The value is never
     * read.
     */
    @Override
    public final void accept(Object key, Object value) {
        throw ErrorFactory.newClassCastException(key);
    }
}
