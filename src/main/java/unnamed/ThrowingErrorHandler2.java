/*
 * Shared AdapterContract whose accept throws the exception that UiHelpers.newClassCastException
 * builds from its first argument. Loading the class also runs the ProtoHelpers call in the static
 * block.
 */
package unnamed;

public final class ThrowingErrorHandler2 implements AdapterContract {
    public static final ThrowingErrorHandler2 INSTANCE = new ThrowingErrorHandler2();

    static {
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1)));
    }

    @Override // unnamed.AdapterContract
    public final void accept(Object obj, Object obj2) {
        throw UiHelpers.newClassCastException(obj);
    }
}
