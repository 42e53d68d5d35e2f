/*
 * Singleton adapter whose accept never returns normally: it throws the ClassCastException that
 * UiHelpers builds from its first argument. Loading the class builds an unmodifiable record map
 * nested four deep, with the BindingFactory innermost and the levels tagged 2, 3 and 4 from inside
 * out.
 */
package unnamed;

public final class FirstFourLevelAdapter implements AdapterContract {
    public static final FirstFourLevelAdapter INSTANCE = new FirstFourLevelAdapter();

    static {
        Class<FieldMetadata> innerType = FieldMetadata.class;
        Class<FieldMetadata> middleType = FieldMetadata.class;
        Class<FieldMetadata> outerType = FieldMetadata.class;
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(outerType, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(middleType, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(innerType, new BindingFactory(1)), 2)), 3)), 4)));
    }

    @Override // unnamed.AdapterContract
    public final void accept(Object obj, Object obj2) {
        throw UiHelpers.newClassCastException(obj);
    }
}
