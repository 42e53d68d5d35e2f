/*
 * A shared PairConsumer whose accept always throws what UiHelpers.newClassCastException builds
 * from the first argument.
 */
package unnamed;

public final class ThrowingRecordPairConsumer implements PairConsumer {
    public static final ThrowingRecordPairConsumer INSTANCE = new ThrowingRecordPairConsumer();

    @Override
    public final void accept(Object obj, Object obj2) {
        throw UiHelpers.newClassCastException(obj);
    }

    static {
        // Runs once at class initialization: BindingFactory(1) is mapped to FieldMetadata, wrapped
        // as field 2, mapped again, wrapped as field 3, then registered.
        ProtoHelpers.registerRecord(
                ProtoHelpers.mapOfRecord(
                        FieldMetadata.class,
                        ProtoHelpers.createFieldRecord(
                                ProtoHelpers.mapOfRecord(
                                        FieldMetadata.class,
                                        ProtoHelpers.createFieldRecord(
                                                ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1)),
                                                2)),
                                3)));
    }
}
