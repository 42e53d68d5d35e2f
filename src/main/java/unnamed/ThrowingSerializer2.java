/*
 * Adapter whose accept always throws the exception from UiHelpers.newClassCastException for the
 * given value. Its static block builds, once at class load, a two-level FieldMetadata structure
 * through ProtoHelpers.
 */
package unnamed;

public final class ThrowingSerializer2 implements AdapterContract {
    public static final ThrowingSerializer2 INSTANCE = new ThrowingSerializer2();

    static {
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1)), 2)));
    }

    @Override
    public void accept(final Object value, final Object ignored) {
        throw UiHelpers.newClassCastException(value);
    }

}
