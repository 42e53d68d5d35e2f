/*
 * Shared adapter whose accept always fails with a ClassCastException built from the key, so any
 * pair routed to it is rejected; loading the class also runs the static FieldMetadata setup.
 */
package unnamed;

public final class RejectingHandler implements AdapterContract {
    public static final RejectingHandler INSTANCE = new RejectingHandler();

    static {
        // Static setup chain for FieldMetadata; its result is not kept.
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object key, Object value) {
        throw ErrorFactory.newClassCastException(key);
    }
}
