/*
 * Provides a single shared AdapterContract whose accept always throws. Its static initializer runs
 * once, when the class is first used.
 */
package unnamed;

public final class ChainedThrowingHandler implements AdapterContract {
    public static final ChainedThrowingHandler INSTANCE = new ChainedThrowingHandler();

    static {
        // Nests seven mapOf levels around a ConstantProvider(1), wrapping each level in a type
        // token numbered 2 through 7, then passes the result to copyUnmodifiable.
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, new ConstantProvider(1)), 2)), 3)), 4)), 5)), 6)), 7)));
    }

    @Override
    public final void accept(Object source, Object target) {
        // Throws whatever UiHelpers.newClassCastException builds for source. target is never read.
        throw UiHelpers.newClassCastException(source);
    }
}
