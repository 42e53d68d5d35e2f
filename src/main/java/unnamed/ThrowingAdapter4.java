/*
 * Shared adapter whose accept stores nothing: every call throws a ClassCastException built from
 * the given instance. The static initializer only builds and copies a nested type map when the
 * class loads.
 */
package unnamed;

public final class ThrowingAdapter4 implements AdapterContract {

    public static final ThrowingAdapter4 INSTANCE = new ThrowingAdapter4();

    static {
        Class<DataType> classConsumer = DataType.class;
        Class<DataType> classProducer = DataType.class;
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(classProducer, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(classConsumer, new ConstantProvider(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object instance, Object value) {
        throw UiHelpers.newClassCastException(instance);
    }
}
