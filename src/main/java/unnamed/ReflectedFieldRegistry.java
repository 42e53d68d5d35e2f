/*
 * Singleton AdapterContract whose accept always throws the ClassCastException that ErrorFactory
 * builds from the first argument. Loading the class runs the static block, which builds nested
 * FieldMetadata records once.
 */
package unnamed;

public final class ReflectedFieldRegistry implements AdapterContract {

    public static final ReflectedFieldRegistry INSTANCE = new ReflectedFieldRegistry();

    @Override
    public final void accept(Object obj, Object obj2) {
        throw ErrorFactory.newClassCastException(obj);
    }

    static {
        // the built record is not kept
        Class<FieldMetadata> clazz = FieldMetadata.class;
        Class<FieldMetadata> clazz2 = FieldMetadata.class;
        Class<FieldMetadata> clazz3 = FieldMetadata.class;
        Class<FieldMetadata> clazz4 = FieldMetadata.class;
        // Built from the inside out: BindingFactory(1) is wrapped by field records 2, 3, 4 and 5,
        // each held in a FieldMetadata map, and then made unmodifiable.
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(clazz, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(clazz4, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(clazz3, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(clazz2, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(clazz, new BindingFactory(1)), 2)), 3)), 4)), 5)));
    }
}
