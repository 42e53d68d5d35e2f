/*
 * Singleton AdapterContract whose accept always throws the ClassCastException built for its first
 * argument. Loading the class also builds a nested field-record metadata structure once.
 */
package unnamed;

public final class ThrowingBiConsumerImpl implements AdapterContract {

    public static final ThrowingBiConsumerImpl INSTANCE = new ThrowingBiConsumerImpl();

    static {
        // Runs once at class load, after INSTANCE is created. It nests field records for levels 2
        // and 3 around a BindingFactory(1) map and copies the result as unmodifiable.
        ProtoHelpers.copyUnmodifiable(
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
            )
        );
    }

    @Override
    public final void accept(Object a, Object b) {
        // Never returns normally; b is ignored.
        throw UiHelpers.newClassCastException(a);
    }
}
