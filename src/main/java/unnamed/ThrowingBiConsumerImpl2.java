/*
 * Singleton AdapterContract whose accept always throws the ClassCastException built for its first
 * argument. Its static block builds a field-record structure one level deeper than the other
 * implementation does.
 */
package unnamed;

public final class ThrowingBiConsumerImpl2 implements AdapterContract {

    public static final ThrowingBiConsumerImpl2 INSTANCE = new ThrowingBiConsumerImpl2();

    static {
        // Runs once at class load, after INSTANCE is created. It wraps a BindingFactory(1) map in
        // field records for levels 2, 3 and 4, innermost first, and copies the result as
        // unmodifiable.
        ProtoHelpers.copyUnmodifiable(
            ProtoHelpers.mapOfRecord(
                FieldMetadata.class,
                ProtoHelpers.createFieldRecord(
                    ProtoHelpers.mapOfRecord(
                        FieldMetadata.class,
                        ProtoHelpers.createFieldRecord(
                            ProtoHelpers.mapOfRecord(
                                FieldMetadata.class,
                                ProtoHelpers.createFieldRecord(
                                    ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1)),
                                    2
                                )
                            ),
                            3
                        )
                    ),
                    4
                )
            )
        );
    }

    @Override
    public final void accept(Object a, Object b) {
        // Never returns normally; b is ignored, and no field of the class is read.
        throw UiHelpers.newClassCastException(a);
    }
}
