/*
 * Singleton adapter whose accept always throws the ClassCastException from UiHelpers. Loading the
 * class builds an unmodifiable record map nested three deep, with the BindingFactory innermost and
 * the levels tagged 2 and 3 from inside out.
 */
package unnamed;

public final class ThreeLevelAdapter implements AdapterContract {
    public static final ThreeLevelAdapter INSTANCE = new ThreeLevelAdapter();

    static {
        Class<FieldMetadata> innerType = FieldMetadata.class;
        Class<FieldMetadata> middleType = FieldMetadata.class;
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(middleType, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(innerType, new BindingFactory(1)), 2)), 3)));
    }

    @Override // unnamed.AdapterContract
    public final void accept(Object obj, Object obj2) {
        throw UiHelpers.newClassCastException(obj);
    }
}
