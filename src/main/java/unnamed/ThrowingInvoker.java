package unnamed;

public final class ThrowingInvoker implements AdapterContract {
    public static final ThrowingInvoker instance = new ThrowingInvoker();

    /**
     * Always throws, whatever values are passed.
     */
    @Override
    public final void accept(Object m, Object value) {
        throw UiHelpers.newClassCastException(m);
    }

    static {
        Class<FieldMetadata> first = FieldMetadata.class;
        Class<FieldMetadata> second = FieldMetadata.class;
        // Runs once at class load; the built result is discarded.
        ProtoHelpers.build(ProtoHelpers.of(FieldMetadata.class, ProtoHelpers.withIndex(ProtoHelpers.of(second, ProtoHelpers.withIndex(ProtoHelpers.of(first, new BindingFactory(1)), 2)), 3)));
    }
}
