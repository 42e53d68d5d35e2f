/*
 * Singleton AdapterContract whose accept never returns normally: it throws the exception that
 * UiHelpers.newClassCastException builds from the first argument. The static block builds a nested
 * FieldMetadata record map when the class loads, makes it unmodifiable and keeps no reference to
 * the result.
 */
package unnamed;

public final class ClassTypeHandler implements AdapterContract {

    public static final ClassTypeHandler INSTANCE = new ClassTypeHandler();

    static {
        // Seven mapOfRecord levels: BindingFactory(1) sits innermost, and field records numbered 2
        // through 7 wrap it outward.
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1)), 2)), 3)), 4)), 5)), 6)), 7)));
    }

    @Override
    public final void accept(Object first, Object second) {
        throw UiHelpers.newClassCastException(first);
    }
}
