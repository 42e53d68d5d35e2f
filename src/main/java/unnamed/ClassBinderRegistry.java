/*
 * Singleton whose accept always throws a ClassCastException built from the key. Its static block
 * builds a deeply nested map keyed by DataType when the class loads.
 */
package unnamed;

public final class ClassBinderRegistry implements AdapterContract {
    public static final ClassBinderRegistry INSTANCE = new ClassBinderRegistry();

    @Override
    public final void accept(Object key, Object value) {
        throw UiHelpers.newClassCastException(key);
    }

    static {
        Class k1 = DataType.class;
        Class k2 = DataType.class;
        Class k3 = DataType.class;
        Class k4 = DataType.class;
        Class k5 = DataType.class;
        Class k6 = DataType.class;
        // The nesting is seven levels deep: ConstantProvider(1) sits under k1 innermost, and each
        // outer level wraps the previous map in a type token numbered 2 through 7.
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(k6, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(k5, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(k4, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(k3, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(k2, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(k1, new ConstantProvider(1)), 2)), 3)), 4)), 5)), 6)), 7)));
    }
}
