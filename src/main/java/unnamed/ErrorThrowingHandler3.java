/*
 * A shared, stateless AdapterContract whose accept always throws, using the exception that
 * UiHelpers.newClassCastException builds from its first argument.
 */
package unnamed;

public final class ErrorThrowingHandler3 implements AdapterContract {
    public static final ErrorThrowingHandler3 INSTANCE;

    static {
        ErrorThrowingHandler3 errorThrowingHandler3 = new ErrorThrowingHandler3();
        INSTANCE = errorThrowingHandler3;
        // Builds four nested FieldMetadata record maps around BindingFactory(1), tagging the outer
        // levels 2, 3 and 4, and discards the copied result.
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1)), 2)), 3)), 4)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw UiHelpers.newClassCastException(obj);
    }
}
