/*
 * Shared instance whose accept always throws the exception that UiHelpers.newClassCastException
 * builds from its first argument. The static block runs the ProtoHelpers calls once at class load
 * and discards the result.
 */
package unnamed;

public final class ThrowingSerializer
implements AdapterContract {
    public static final ThrowingSerializer INSTANCE = new ThrowingSerializer();

    static {
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1)), 2)));
    }

    @Override
    public final void accept(Object object, Object object2) {
        throw UiHelpers.newClassCastException(object);
    }
}
