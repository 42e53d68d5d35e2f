/*
 * Singleton AdapterContract whose accept always throws the ErrorFactory error for the target. Its
 * static block builds a two-level DataType mapping, token 2 wrapping ConstantProvider(1).
 */
package unnamed;

public final class PairRegistrar implements AdapterContract {
    public static final PairRegistrar INSTANCE;

    @Override
    public final void accept(Object target, Object value) {
        throw ErrorFactory.create(target);
    }

    static {
        INSTANCE = new PairRegistrar();
        // The built registration is not kept.
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(
            DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(
                DataType.class, new ConstantProvider(1)
            ), 2)
        ));
    }
}
