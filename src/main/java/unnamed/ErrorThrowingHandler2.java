package unnamed;

public final class ErrorThrowingHandler2 implements AdapterContract {
    public static final ErrorThrowingHandler2 INSTANCE = new ErrorThrowingHandler2();

    static {
        // The result is discarded; the calls run only for their side effects.
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, new ConstantProvider(1)));
    }

    @Override
    public final void accept(final Object first, final Object second) {
        // Every call ends in a throw built from the first argument; the second argument is
        // ignored.
        throw UiHelpers.newClassCastException(first);
    }
}
