package unnamed;

public final class ThrowingConsumer5 implements AdapterContract {
    public static final ThrowingConsumer5 INSTANCE = new ThrowingConsumer5();

    static {
        // Runs once, when the class is loaded.
        TypeChains.finish(TypeChains.bind(DataType.class,
                TypeChains.nest(TypeChains.bind(DataType.class,
                        TypeChains.nest(TypeChains.bind(DataType.class, new ChainRoot(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object t, Object u) {
        // Always throws a ClassCastException built from t. u is never read.
        throw UiHelpers.newClassCastException(t);
    }
}
