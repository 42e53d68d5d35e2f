/*
 * Adapter whose accept always throws the exception from UiHelpers.newClassCastException for the
 * value it receives. Its static block runs once when the class initializes and builds a deeply
 * nested FieldMetadata structure through ProtoHelpers.
 */
package unnamed;

public final class ThrowingSerializerChain implements AdapterContract {
    public static final ThrowingSerializerChain INSTANCE = new ThrowingSerializerChain();

    static {
        // Arguments are evaluated innermost first: BindingFactory(1) is built and mapped, then
        // each of the five createFieldRecord calls wraps the previous map with the numbers 2
        // through 6 in turn, each result is mapped again, six mapOfRecord levels in all, and
        // copyUnmodifiable runs last.
        ProtoHelpers.copyUnmodifiable(
            ProtoHelpers.mapOfRecord(FieldMetadata.class,
                ProtoHelpers.createFieldRecord(
                    ProtoHelpers.mapOfRecord(FieldMetadata.class,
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
                        )
                    ),

                    6
                )
            )
        );
    }

    @Override
    public void accept(final Object value, final Object ignored) {
        // The second argument is never read; the throw depends only on value.
        throw UiHelpers.newClassCastException(value);
    }

}
