/*
 * Holds a single INSTANCE whose accept always throws the exception that UiHelpers builds from its
 * first argument. Loading the class runs a static block that nests three maps keyed by
 * DataType.class, wraps the inner two with createTypeToken and passes the result to
 * copyUnmodifiable without storing it.
 */
package unnamed;

public final class ChainedClassRegistrar implements AdapterContract {

    public static final ChainedClassRegistrar INSTANCE = new ChainedClassRegistrar();

    @Override
    public final void accept(Object t, Object u) {
        throw UiHelpers.newClassCastException(t);
    }

    static {
        Class<DataType> dataTypeClass = DataType.class;
        Class<DataType> dataTypeClass2 = DataType.class;
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(
                DataType.class,
                ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(
                        dataTypeClass2,
                        ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(
                                dataTypeClass,
                                new ConstantProvider(1)),
                                2)),
                        3)
        ));
    }
}
