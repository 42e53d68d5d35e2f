/*
 * AdapterContract whose accept always throws the exception that ErrorFactory.newClassCastException
 * builds for obj. One shared instance is exposed as INSTANCE.
 */
package unnamed;

public final class ThrowingBiConsumer5 implements AdapterContract {
    @Override
    public final void accept(Object obj, Object value) {
        throw ErrorFactory.newClassCastException(obj);
    }
    public static final ThrowingBiConsumer5 INSTANCE = new ThrowingBiConsumer5();

    static {
        // Loading the class also runs ProtoHelpers calls that nest FieldMetadata record maps three
        // levels deep around a BindingFactory(1).
        Class<FieldMetadata> entryClass = FieldMetadata.class;
        Class<FieldMetadata> entryClass1 = FieldMetadata.class;
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class,
                ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(entryClass1,
                        ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(entryClass, new BindingFactory(1)), 2)), 3)));
    }
}
