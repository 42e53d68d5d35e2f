/*
 * Singleton whose accept throws the exception UiHelpers.newClassCastException builds from the
 * first argument. Its static setup builds a FieldMetadata record map and derives a record from it
 * with index 2. It then passes a map of that record to copyUnmodifiable.
 */
package unnamed;

import java.util.HashMap;

public final class ThrowingAcceptor22 implements AdapterContract {

    public static final ThrowingAcceptor22 INSTANCE;

    static {
        INSTANCE = new ThrowingAcceptor22();

        final HashMap list = ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1));
        final BindingFactory list2 = ProtoHelpers.createFieldRecord(list, 2);
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class, list2));
    }

    @Override
    public final void accept(final Object o, final Object o2) {
        throw UiHelpers.newClassCastException(o);
    }
}
