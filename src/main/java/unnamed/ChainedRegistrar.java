/*
 * Singleton AdapterContract whose accept never returns normally: it throws whatever ErrorFactory
 * builds from the target. Loading the class also runs a four-level nested DataType mapping build,
 * with tokens 4, 3 and 2 wrapping ConstantProvider(1).
 */
package unnamed;

public final class ChainedRegistrar implements AdapterContract {
    public static final ChainedRegistrar INSTANCE;

    @Override
    public final void accept(Object target, Object value) {
        throw ErrorFactory.create(target);
    }

    static {
        INSTANCE = new ChainedRegistrar();
        // The built registration is not kept.
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(
            DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(
                DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(
                    DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(
                        DataType.class, new ConstantProvider(1)
                    ), 2)
                ), 3)
            ), 4)
        ));
    }
}
