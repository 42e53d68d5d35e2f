/*
 * Shared adapter whose accept never returns normally: it throws the exception that
 * UiHelpers.newClassCastException builds from m. Its static block builds nested FieldMetadata
 * records and discards the copy.
 */
package unnamed;

public final class ThrowingInvoker implements AdapterContract {
    public static final ThrowingInvoker instance = new ThrowingInvoker();

    @Override
    public final void accept(Object m, Object value) {
        throw UiHelpers.newClassCastException(m);
    }

    static {
        Class<FieldMetadata> first = FieldMetadata.class;
        Class<FieldMetadata> second = FieldMetadata.class;
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(second, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(first, new BindingFactory(1)), 2)), 3)));
    }
}
