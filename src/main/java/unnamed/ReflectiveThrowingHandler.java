/*
 * Provides a single shared AdapterContract whose accept always throws. Its static initializer
 * nests six mapOf levels, with type tokens numbered 2 through 6 around a ConstantProvider(1).
 */
package unnamed;

public final class ReflectiveThrowingHandler implements AdapterContract {
    public static final ReflectiveThrowingHandler INSTANCE = new ReflectiveThrowingHandler();

    static {
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, new ConstantProvider(1)), 2)), 3)), 4)), 5)), 6)));
    }

    @Override
    public final void accept(Object source, Object target) {
        // Throws whatever UiHelpers.newClassCastException builds for source. target is ignored.
        throw UiHelpers.newClassCastException(source);
    }
}
