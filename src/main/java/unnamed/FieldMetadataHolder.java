/*
 * Singleton AdapterContract whose accept never returns normally. It throws the exception that
 * UiHelpers.newClassCastException builds from the value, and it ignores context.
 */
package unnamed;

public final class FieldMetadataHolder implements AdapterContract {

    /**
     * Assigned during class initialization before the static block runs, because static
     * initializers execute in textual order.
     */
    public static final FieldMetadataHolder INSTANCE = new FieldMetadataHolder();

    static {
        // Builds the field records; the result is not kept.
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(
                ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(
                        ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(
                                ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1)), 2)), 3)), 4)));
    }

    @Override
    public final void accept(
            Object value,
            Object context) {
        throw UiHelpers
                .newClassCastException(
                        value
                );
    }
}
