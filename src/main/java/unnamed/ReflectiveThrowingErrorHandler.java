/*
 * Provides a single shared AdapterContract whose accept always throws. Its static initializer
 * nests two mapOf levels through ProtoHelpers.
 */
package unnamed;

public final class ReflectiveThrowingErrorHandler implements AdapterContract {
    public static final ReflectiveThrowingErrorHandler INSTANCE = new ReflectiveThrowingErrorHandler();

    static {
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, new ConstantProvider(1)), 2)));
    }

    @Override
    public final void accept(Object source, Object target) {
        // Throws whatever UiHelpers.newClassCastException builds for source. target is ignored.
        throw UiHelpers.newClassCastException(source);
    }
}
