package unnamed;

public final class ThrowingHandler5 implements AdapterContract {
    /**
     * Built in the static block when the class loads.
     */
    public static final ThrowingHandler5 INSTANCE;

    @Override
    public final void accept(final Object o, final Object o2) {
        // Never returns normally; it always throws what UiHelpers.newClassCastException builds from the first
        // argument.
        throw UiHelpers.newClassCastException(o);
    }

    static {
        final ThrowingHandler5 instance = new ThrowingHandler5();
        INSTANCE = instance;
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1)), 2)));
    }
}
