/*
 * Stateless singleton whose accept throws whatever UiHelpers.newClassCastException builds from the
 * first argument, ignoring the second. Its static initializer builds a value nested five mapOf
 * levels deep, keyed by DataType.class around a ConstantProvider, and passes it to
 * ProtoHelpers.copyUnmodifiable.
 */
package unnamed;

public final class ThrowingConsumer3 implements AdapterContract {

    public static final ThrowingConsumer3 INSTANCE = new ThrowingConsumer3();

    static {
        ConstantProvider constantProvider = new ConstantProvider(1);
        Class<DataType> cls = DataType.class;
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(cls, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(cls, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(cls, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(cls, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(cls, constantProvider), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void accept(Object hashedData, Object additionalData) {
       throw UiHelpers.newClassCastException(hashedData);
    }
}
