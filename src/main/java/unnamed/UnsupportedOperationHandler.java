/*
 * Singleton adapter whose accept always throws the exception that ThrowHelper.forValue builds for
 * the value. Its static block builds a three-level chain of FieldTag maps over type tokens 2 and
 * 3, passes it to copyUnmodifiable and discards the result.
 */
package unnamed;

/**
 * Helper implementation of an {@link AdapterContract}.
 */
public final class UnsupportedOperationHandler implements AdapterContract {

    public static final UnsupportedOperationHandler INSTANCE = new UnsupportedOperationHandler();

    static {
        ProtoHelpers.copyUnmodifiable(
                ProtoHelpers.mapOf(FieldTag.class, ProtoHelpers.createTypeToken(
                ProtoHelpers.mapOf(FieldTag.class, ProtoHelpers.createTypeToken(
                ProtoHelpers.mapOf(FieldTag.class, new ConstantProvider(1)),
                2)), 3)));
    }

    @Override
    public final void accept(Object value, Object context) {
        throw ThrowHelper.forValue(value);
    }
}
