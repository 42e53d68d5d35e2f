/*
 * A singleton AdapterContract whose accept always throws the exception that ErrorFactory builds
 * from the target, so every value it is given is rejected. Loading the class also builds a nested
 * chain of FieldMetadata records and passes it to copyUnmodifiable.
 */
package unnamed;

public final class ThrowingTypeHandler implements AdapterContract {
    public static final ThrowingTypeHandler INSTANCE;

    static {
        ThrowingTypeHandler instance = new ThrowingTypeHandler();
        INSTANCE = instance;
        // Eleven mapOfRecord calls are nested: the innermost wraps BindingFactory(1), and each
        // createFieldRecord around it adds the next number from 2 up to 11 at the outermost. The
        // return value of copyUnmodifiable is discarded, so only what these calls do while running
        // has any effect.
        ProtoHelpers.copyUnmodifiable(
                ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(
                ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(
                ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(
                ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(
                ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(
                ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(
                ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(
                ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(
                ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(
                ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(
                ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)), 10)), 11)));
    }

    @Override
    public final void accept(Object target, Object value) {
        // Never returns normally; callers get whatever exception ErrorFactory.create builds for
        // the target.
        throw ErrorFactory.create(target);
    }
}
