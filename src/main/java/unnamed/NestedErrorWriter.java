/*
 * A singleton AdapterContract whose accept always throws the exception from
 * UiHelpers.newClassCastException. Its static initializer builds three nested FieldMetadata record
 * maps.
 */
package unnamed;

public final class NestedErrorWriter implements AdapterContract
{
    public static final NestedErrorWriter INSTANCE;

    static
    {
        NestedErrorWriter schema = new NestedErrorWriter();
        INSTANCE = schema;
        // Innermost is a map around BindingFactory(1). That map is wrapped in record 2 and another
        // map, and then in record 3 and a final map.
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class,
                ProtoHelpers.createFieldRecord(
                        ProtoHelpers.mapOfRecord(FieldMetadata.class,
                                ProtoHelpers.createFieldRecord(
                                        ProtoHelpers.mapOfRecord(FieldMetadata.class,
                                                new BindingFactory(1)
                                        ),
                                        2
                                )
                        ),
                        3
                )));
    }

    @Override
    public final void accept(Object obj, Object unused)
    {
        throw UiHelpers.newClassCastException(obj);
    }
}
