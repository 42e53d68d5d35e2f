/*
 * Stateless AdapterContract singleton whose accept rejects every input; class loading also builds
 * a four-level nested unmodifiable map keyed by DataType.
 */
package unnamed;

public final class ThrowingErrorHandler implements AdapterContract {
    public static final ThrowingErrorHandler INSTANCE = new ThrowingErrorHandler();

    static {
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, new ConstantProvider(1)), 2)), 3)), 4)));
    }

    @Override
    public final void accept(Object first, Object second) {
        // Always throws a ClassCastException built from the first argument; the second is ignored.
        throw UiHelpers.newClassCastException(first);
    }
}
