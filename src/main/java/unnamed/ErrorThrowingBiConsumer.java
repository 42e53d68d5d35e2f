/*
 * Singleton adapter whose accept always throws. accept forwards to encode, which throws the
 * exception that ThrowHelper.forValue builds for the value. The static block builds a nested chain
 * of FieldTag maps and passes it to copyUnmodifiable, discarding the result.
 */
package unnamed;

public final class ErrorThrowingBiConsumer implements AdapterContract {

    public static final ErrorThrowingBiConsumer INSTANCE = new ErrorThrowingBiConsumer();

    static {
        // The innermost map holds ConstantProvider(1). Each enclosing level wraps the previous map
        // in a type token numbered 2, 3 and so on, up to 9.
        ProtoHelpers.copyUnmodifiable(
                ProtoHelpers.mapOf(FieldTag.class, ProtoHelpers.createTypeToken(
                ProtoHelpers.mapOf(FieldTag.class, ProtoHelpers.createTypeToken(
                ProtoHelpers.mapOf(FieldTag.class, ProtoHelpers.createTypeToken(
                ProtoHelpers.mapOf(FieldTag.class, ProtoHelpers.createTypeToken(
                ProtoHelpers.mapOf(FieldTag.class, ProtoHelpers.createTypeToken(
                ProtoHelpers.mapOf(FieldTag.class, ProtoHelpers.createTypeToken(
                ProtoHelpers.mapOf(FieldTag.class, ProtoHelpers.createTypeToken(
                ProtoHelpers.mapOf(FieldTag.class, ProtoHelpers.createTypeToken(
                ProtoHelpers.mapOf(FieldTag.class, new ConstantProvider(1)),
                2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)));
    }

    @Override
    public final void accept(Object value, Object context) {
        encode(value, context);
    }

    public final void encode(Object value, Object context) {
        throw ThrowHelper.forValue(value);
    }
}
