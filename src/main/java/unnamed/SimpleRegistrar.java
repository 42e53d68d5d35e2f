/*
 * Singleton AdapterContract whose accept always throws the ErrorFactory error for the target.
 * Loading it builds a one-level DataType mapping to ConstantProvider(1).
 */
package unnamed;

public final class SimpleRegistrar implements AdapterContract {
    public static final SimpleRegistrar INSTANCE;

    @Override
    public final void accept(Object target, Object value) {
        throw ErrorFactory.create(target);
    }

    static {
        INSTANCE = new SimpleRegistrar();
        // The built registration is not kept.
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(
            DataType.class, new ConstantProvider(1)
        ));
    }
}
