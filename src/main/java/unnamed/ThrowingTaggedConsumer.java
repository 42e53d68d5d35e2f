/*
 * A shared AdapterContract instance that rejects every call, and whose class initialization
 * registers a tagged FieldMetadata property with ProtoHelpers.
 */
package unnamed;

public final class ThrowingTaggedConsumer implements AdapterContract {

    public static final ThrowingTaggedConsumer INSTANCE = new ThrowingTaggedConsumer();

    /**
     * Never returns normally; it throws what UiHelpers.newClassCastException builds from obj.
     */
    @Override
    public final void accept(Object obj, Object obj2) {
        throw UiHelpers.newClassCastException(obj);
    }

    static {
        Class<FieldMetadata> metadataClass = FieldMetadata.class;
        // The FieldTag(1) property is tagged 2, wrapped in an outer property, then registered
        // once.
        ProtoHelpers.register(ProtoHelpers.property(FieldMetadata.class, ProtoHelpers.tagged(ProtoHelpers.property(metadataClass, new FieldTag(1)), 2)));
    }
}
