/*
 * Shared singleton whose class setup builds an unmodifiable nested FieldMetadata record map.
 * BindingFactory(1) sits innermost, wrapped by records numbered 2, 3 and 4.
 */
package unnamed;

public final class ProtoClassRegistry implements AdapterContract
{
    public static final ProtoClassRegistry INSTANCE;
    
    static {
        INSTANCE = new ProtoClassRegistry();
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1)), 2)), 3)), 4)));
    }
    
    @Override
    public final void accept(final Object o, final Object o2) {
        // Every call throws the exception that UiHelpers.newClassCastException builds from o.
        throw UiHelpers.newClassCastException(o);
    }
}
