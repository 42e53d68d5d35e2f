/*
 * A shared AdapterContract instance whose accept always throws the ClassCastException that
 * UiHelpers builds from its first argument. When the class loads, the static block builds nested
 * unmodifiable type-token maps keyed by DataType.
 */
package unnamed;

public final class ThrowingConsumer4 implements AdapterContract {
    public static final ThrowingConsumer4 INSTANCE = new ThrowingConsumer4();

    static {
        Class<DataType> cls = DataType.class;
        Class<DataType> cls2 = DataType.class;
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class,
                ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(cls2, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(cls, new ConstantProvider(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw UiHelpers.newClassCastException(obj);
    }
}
