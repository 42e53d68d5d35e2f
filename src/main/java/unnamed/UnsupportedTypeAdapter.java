package unnamed;

public final class UnsupportedTypeAdapter implements BiConsumer {
    public static final UnsupportedTypeAdapter INSTANCE = new UnsupportedTypeAdapter();

    static {
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(ReflectedType.class,
                ProtoHelpers.withFieldNumber(ProtoHelpers.mapOfRecord(ReflectedType.class,
                        ProtoHelpers.withFieldNumber(ProtoHelpers.mapOfRecord(ReflectedType.class, new ArgFactory(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // Every call throws the ClassCastException built from the first argument. The second
        // argument is ignored.
        throw ErrorFactory.newClassCastException(obj);
    }
}
