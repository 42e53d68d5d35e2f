package unnamed;

public final class ThrowingErrorHandler implements AdapterContract {
    public static final ThrowingErrorHandler INSTANCE = new ThrowingErrorHandler();

    static {
        MessageUtils.copyUnmodifiable(MessageUtils.mapOf(DataType.class, MessageUtils.withTag(MessageUtils.mapOf(DataType.class, MessageUtils.withTag(MessageUtils.mapOf(DataType.class, MessageUtils.withTag(MessageUtils.mapOf(DataType.class, new InitOnceThenReadOnly(1)), 2)), 3)), 4)));
    }

    @Override
    public final void accept(Object first, Object second) {
        throw UiHelpers.newClassCastException(first);
    }
}
