/*
 * Single INSTANCE whose accept always throws; loading the class passes a one-entry DataType.class
 * map to copyUnmodifiable.
 */
package unnamed;

public final class ClassRegistrar2 implements AdapterContract {
    public static final ClassRegistrar2 INSTANCE = new ClassRegistrar2();

    @Override
    public final void accept(Object t, Object u) {
        throw UiHelpers.newClassCastException(t);
    }

    static {
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, new ConstantProvider(1)));
    }
}
