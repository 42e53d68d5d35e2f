/*
 * Shared singleton that builds a single-level FieldMetadata record map and throws from accept.
 */
package unnamed;

public final class ReflectionFailer implements AdapterContract
{
    public static final ReflectionFailer INSTANCE;

    static {
        INSTANCE = new ReflectionFailer();
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1)));
    }

    @Override
    public final void accept(final Object o, final Object o2) {
        // Every call throws the exception UiHelpers.newClassCastException builds from o.
        throw UiHelpers.newClassCastException(o);
    }
}
