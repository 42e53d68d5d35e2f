package unnamed;

public final class ThrowingAdapter4 implements AdapterContract {

    /**
     * Stateless shared instance.
     */
    public static final ThrowingAdapter4 INSTANCE = new ThrowingAdapter4();

    static {
        Class<DataType> classConsumer = DataType.class;
        Class<DataType> classProducer = DataType.class;
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.tagged(ProtoHelpers.mapOf(classProducer, ProtoHelpers.tagged(ProtoHelpers.mapOf(classConsumer, new FieldTag(1)), 2)), 3)));
    }

    /**
     * Never assigns value; every call throws the ClassCastException built from instance.
     */
    @Override
    public final void apply(Object instance, Object value) {
        throw UiHelpers.newClassCastException(instance);
    }
}
