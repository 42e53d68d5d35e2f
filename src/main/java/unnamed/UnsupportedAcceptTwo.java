/*
 * AdapterContract singleton whose accept has no normal return: it throws what
 * UiHelpers.newClassCastException produces for builder. The static block wraps BindingFactory(1)
 * in three mapOfRecord levels joined by field records 2 and 3, then passes the result to
 * copyUnmodifiable.
 */
package unnamed;

public final class UnsupportedAcceptTwo implements AdapterContract {
    public static final UnsupportedAcceptTwo INSTANCE = new UnsupportedAcceptTwo();

    @Override
    public final void accept(Object builder, Object protoField) {
        throw UiHelpers.newClassCastException(builder);
    }

    static {
        Class<FieldMetadata> innerType = FieldMetadata.class;
        Class<FieldMetadata> middleType = FieldMetadata.class;
        ProtoHelpers.copyUnmodifiable(
                ProtoHelpers.mapOfRecord(FieldMetadata.class,
                        ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(middleType,
                                ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(innerType,
                                        new BindingFactory(1)), 2)), 3)));
    }
}
