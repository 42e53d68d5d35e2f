/*
 * Singleton whose accept always throws a ClassCastException built from the key. Its static block
 * builds a two-level map keyed by DataType when the class loads, with ConstantProvider(1) wrapped
 * in a type token numbered 2.
 */
package unnamed;

public final class ClassBinderFactory implements AdapterContract {
    public static final ClassBinderFactory INSTANCE = new ClassBinderFactory();

    @Override
    public final void accept(Object key, Object value) {
        throw UiHelpers.newClassCastException(key);
    }

    static {
        Class k1 = DataType.class;
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(k1, new ConstantProvider(1)), 2)));
    }
}
