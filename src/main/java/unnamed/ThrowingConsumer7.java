/*
 * Holds one shared AdapterContract instance whose accept always throws, built from the first
 * argument by UiHelpers.newClassCastException. Loading the class also runs three nested
 * ProtoHelpers.mapOf and createTypeToken calls, each keyed by DataType.class.
 */
package unnamed;

public final class ThrowingConsumer7 implements AdapterContract {
    /**
     * Created once during class initialization, before the map calls below run.
     */
    public static final ThrowingConsumer7 defaultInstance;

    static {
        defaultInstance = new ThrowingConsumer7();
        Class classDataType1 = DataType.class;
        Class classDataType2 = DataType.class;
        Class classDataType3 = DataType.class;
        // Built only for its side effects; the result is not kept
        ProtoHelpers.copyUnmodifiable(
                ProtoHelpers.mapOf(
                        classDataType1,
                        ProtoHelpers.createTypeToken(
                                ProtoHelpers.mapOf(
                                        classDataType2,
                                        ProtoHelpers.createTypeToken(
                                                ProtoHelpers.mapOf(classDataType3, new ConstantProvider(1)), 2)),
                                3)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // Throws before any other work and never reads obj2. A caller passing any pair of
        // arguments gets the exception.
        throw UiHelpers.newClassCastException(obj);
    }
}
