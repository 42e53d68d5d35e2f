/*
 * Provides one shared adapter whose accept always throws a ClassCastException built by UiHelpers
 * from its first argument. Loading the class also builds a FieldMetadata record map, whose result
 * is not kept.
 */
package unnamed;

public final class ThrowingRecordAdapter implements AdapterContract {
    public static final ThrowingRecordAdapter INSTANCE;

    static {
        Class<FieldMetadata> cls = FieldMetadata.class;
        INSTANCE = new ThrowingRecordAdapter();
        RecordMaps.createImmutableMap(RecordMaps.mapOfRecord(FieldMetadata.class, RecordMaps.createFieldRecord(RecordMaps.mapOfRecord(cls, new BindingFactory(1)), 2)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw UiHelpers.newClassCastException(obj);
    }
}
