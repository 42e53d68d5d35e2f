/*
 * Singleton AdapterContract whose accept always throws the ClassCastException that UiHelpers
 * builds from its first argument. Loading the class builds a nested DataType map and discards the
 * unmodifiable copy.
 */
package unnamed;

public final class ClassRegistryConsumerLite implements AdapterContract
{
    public static final ClassRegistryConsumerLite INSTANCE;

    static
    {
        INSTANCE = new ClassRegistryConsumerLite();
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, new ConstantProvider(1)), 2)));
    }

    @Override
    public void accept(Object ignored1, Object ignored2)
    {
        throw UiHelpers.newClassCastException(ignored1);
    }
}
