package unnamed;

public final class ThrowingConsumer implements AdapterContract {
    public static final ThrowingConsumer INSTANCE = new ThrowingConsumer();

    static {
        Class<FieldTag> tagType = FieldTag.class;
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(FieldTag.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(tagType, new ConstantProvider(1)), 2)));
    }

    @Override
    public final void accept(Object value, Object context) {
        throw UiHelpers.newClassCastException(value);
    }
}
