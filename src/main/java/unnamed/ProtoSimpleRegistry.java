/*
 * Shared singleton whose class setup builds an unmodifiable nested FieldMetadata record map.
 * BindingFactory(1) sits innermost, wrapped by records numbered 2 and 3.
 */
package unnamed;

public final class ProtoSimpleRegistry implements AdapterContract
{
    public static final ProtoSimpleRegistry INSTANCE;
    
    static {
        INSTANCE = new ProtoSimpleRegistry();
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1)), 2)), 3)));
    }
    
    @Override
    public final void accept(final Object o, final Object o2) {
        // Every call throws the exception UiHelpers.newClassCastException builds from o.
        throw UiHelpers.newClassCastException(o);
    }
}
