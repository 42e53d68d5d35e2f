/*
 * Singleton whose accept throws the exception UiHelpers.newClassCastException builds from the
 * first argument. Class loading also builds a FieldMetadata record map and passes it to
 * copyUnmodifiable.
 */
package unnamed;

import java.util.HashMap;

public final class ThrowingAcceptor2 implements AdapterContract {

    public static final ThrowingAcceptor2 INSTANCE;

    static {
        INSTANCE = new ThrowingAcceptor2();
        final HashMap list = ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1));
        ProtoHelpers.copyUnmodifiable(list);
    }

    @Override
    public final void accept(final Object o, final Object o2) {
        throw UiHelpers.newClassCastException(o);
    }
}
