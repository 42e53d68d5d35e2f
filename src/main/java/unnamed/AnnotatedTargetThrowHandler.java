/*
 * An AdapterContract shared through one static instance; accept throws the exception that
 * ErrorFactory.newClassCastException builds from the first argument and ignores the second.
 */
package unnamed;

public final class AnnotatedTargetThrowHandler implements AdapterContract {
    public static final AnnotatedTargetThrowHandler instance = new AnnotatedTargetThrowHandler();

    static {

        Class<DataType> first = DataType.class;
        Class<DataType> second = DataType.class;

        // Builds three nested maps keyed by DataType with token levels 1, 2 and 3, then copies
        // them; the copy is not stored.
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(second, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(first, new ConstantProvider(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object value, Object other) {
        throw ErrorFactory.newClassCastException(value);
    }
}
