/*
 * Singleton AdapterContract whose accept always throws the ClassCastException that UiHelpers
 * builds from the first argument. Loading the class registers a SchemaNode schema three levels
 * deep, tagged 2 and 3 around a SchemaLeaf(1).
 */
package unnamed;

public final class ClassRegistryConsumer implements AdapterContract
{
    public static final ClassRegistryConsumer INSTANCE;

    static
    {
        INSTANCE = new ClassRegistryConsumer();
        SchemaBuilder.register(SchemaBuilder.wrap(SchemaNode.class, SchemaBuilder.withTag(SchemaBuilder.wrap(SchemaNode.class, SchemaBuilder.withTag(SchemaBuilder.wrap(SchemaNode.class, new SchemaLeaf(1)), 2)), 3)));
    }

    @Override
    public void accept(Object ignored1, Object ignored2)
    {
        throw UiHelpers.newClassCastException(ignored1);
    }
}
