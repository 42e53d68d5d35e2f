/*
 * Adapter whose accept always throws the ClassCastException that UiHelpers builds for the given
 * instance; one shared INSTANCE is used. Its static initializer builds nested field records keyed
 * on FieldMetadata and passes them to copyUnmodifiable, discarding the returned value.
 */
package unnamed;

public final class ThrowingHandler9 implements AdapterContract {
    public static final ThrowingHandler9 INSTANCE = new ThrowingHandler9();

    @Override
    public final void accept(Object inst, Object value) {
        throw UiHelpers.newClassCastException(inst);
    }

    static {
        Class<FieldMetadata> metadataClass = FieldMetadata.class;
        metadataClass = FieldMetadata.class;
        ProtoHelpers.copyUnmodifiable(
                ProtoHelpers.mapOfRecord(
                    FieldMetadata.class,
                    ProtoHelpers.createFieldRecord(
                            ProtoHelpers.mapOfRecord(
                                    metadataClass, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(metadataClass,
                                            new BindingFactory(1)), 2)),
                            3)));
    }
}
