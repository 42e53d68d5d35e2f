/*
 * Singleton AdapterContract whose accept always throws the exception
 * UiHelpers.newClassCastException builds from builder. Loading the class also has ProtoHelpers
 * build a chain of four nested mapOfRecord levels. Field records numbered 2, 3 and 4 wrap outward
 * around BindingFactory(1), and the chain is passed to copyUnmodifiable.
 */
package unnamed;

public final class UnsupportedAcceptFour implements AdapterContract {
    public static final UnsupportedAcceptFour INSTANCE = new UnsupportedAcceptFour();

    @Override
    public final void accept(Object builder, Object protoField) {
        throw UiHelpers.newClassCastException(builder);
    }

    static {
        Class<FieldMetadata> innerType = FieldMetadata.class;
        Class<FieldMetadata> middleType = FieldMetadata.class;
        Class<FieldMetadata> outerType = FieldMetadata.class;
        ProtoHelpers.copyUnmodifiable(
                ProtoHelpers.mapOfRecord(FieldMetadata.class,
                        ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(outerType,
                                ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(middleType,
                                        ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(innerType,
                                                new BindingFactory(1)), 2)), 3)), 4)));
    }
}
