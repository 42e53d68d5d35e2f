/*
 * A singleton AdapterContract whose accept always throws the exception from
 * UiHelpers.newClassCastException. Its static initializer builds a single field record numbered 2
 * around a map holding BindingFactory(1).
 */
package unnamed;

public final class ErrorWriter implements AdapterContract
{
    public static final ErrorWriter INSTANCE;

    static
    {
        ErrorWriter schema = new ErrorWriter();
        INSTANCE = schema;
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class,
                ProtoHelpers.createFieldRecord(
                        ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1)),
                        2
                )));
    }

    @Override
    public final void accept(Object obj, Object unused)
    {
        throw UiHelpers.newClassCastException(obj);
    }
}
