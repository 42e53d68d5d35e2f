/*
 * A singleton AdapterContract whose accept never completes normally and always throws the
 * exception built by UiHelpers from the given object. Its static initializer also builds a
 * five-level nested chain of FieldMetadata record maps and passes it through
 * ProtoHelpers.copyUnmodifiable.
 */
package unnamed;

public final class DeeplyNestedErrorWriter implements AdapterContract
{
    public static final DeeplyNestedErrorWriter INSTANCE;

    static
    {
        DeeplyNestedErrorWriter schema = new DeeplyNestedErrorWriter();
        // INSTANCE is assigned before the field records are built, so it is already set while
        // copyUnmodifiable runs.
        INSTANCE = schema;
        // The nesting starts innermost with a map around BindingFactory(1). Each following level
        // wraps the previous map in createFieldRecord with the next number, 2 through 5, and then
        // in a new mapOfRecord. The outermost record is numbered 5.
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class,
                ProtoHelpers.createFieldRecord(
                        ProtoHelpers.mapOfRecord(FieldMetadata.class,
                                ProtoHelpers.createFieldRecord(
                                        ProtoHelpers.mapOfRecord(FieldMetadata.class,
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
                                                )
                                        ),
                                        4
                                )
                        ),
                        5
                )));
    }

    @Override
    public final void accept(Object obj, Object unused)
    {
        // Throws whatever UiHelpers.newClassCastException returns for obj; the second argument
        // plays no part.
        throw UiHelpers.newClassCastException(obj);
    }
}
