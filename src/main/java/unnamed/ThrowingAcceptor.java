/*
 * Supplies a shared AdapterContract instance whose accept ignores its second argument and fails at
 * every call. Loading the class also builds a FieldMetadata record nested through repeated
 * ProtoHelpers.createFieldRecord and mapOfRecord calls, starting from BindingFactory(1), and
 * passes the outermost map to ProtoHelpers.copyUnmodifiable.
 */
package unnamed;

/**
 * Acceptor whose accept() always throws a ClassCastException built from its first argument.
 */
public final class ThrowingAcceptor implements AdapterContract {
    /**
     * Created during class initialization, before the static block below runs.
     */
    public static final ThrowingAcceptor INSTANCE = new ThrowingAcceptor();
    static {
        // Builds a record for FieldMetadata nested five levels deep, each level wrapping the
        // previous with field numbers 2 through 6.
        Class<FieldMetadata> type1 = FieldMetadata.class;
        Class<FieldMetadata> type2 = FieldMetadata.class;
        Class<FieldMetadata> type3 = FieldMetadata.class;
        Class<FieldMetadata> type4 = FieldMetadata.class;
        Class<FieldMetadata> type5 = FieldMetadata.class;
        BindingFactory value = ProtoHelpers.createFieldRecord(

                    ProtoHelpers.mapOfRecord(
                            type1,
                            new BindingFactory(1)
                    ),

                    2
                );
        value = ProtoHelpers.createFieldRecord(
                ProtoHelpers.mapOfRecord(
                        type2,
                        value
                ),

                3
        );
        value = ProtoHelpers.createFieldRecord(
                ProtoHelpers.mapOfRecord(
                        type3,
                        value
                ),

                4
        );
        value = ProtoHelpers.createFieldRecord(
                ProtoHelpers.mapOfRecord(
                        type4,
                        value
                ),

                5
        );
        value = ProtoHelpers.createFieldRecord(
                ProtoHelpers.mapOfRecord(
                        type5,
                        value
                ),

                6
        );
        // The outermost level is wrapped in one more map and handed to copyUnmodifiable; this runs
        // once, when the class is first initialized.
        ProtoHelpers.copyUnmodifiable(
                ProtoHelpers.mapOfRecord(
                        FieldMetadata.class,
                        value
                )
        );
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // The exception is built from obj alone, and obj2 plays no part.
        throw ErrorFactory.newClassCastException(obj);
    }
}
