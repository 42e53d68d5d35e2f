package unnamed;

/**
 * accept always throws the ClassCastException built for the target and never stores the value. The
 * static block only runs at class load.
 */
public final class ThrowingBiConsumerOne implements AdapterContract {
    public static final ThrowingBiConsumerOne INSTANCE = new ThrowingBiConsumerOne();

    static {
        TypeChains.finish(TypeChains.link(NodeType.class,
                TypeChains.withIndex(TypeChains.link(NodeType.class,
                        TypeChains.withIndex(TypeChains.link(NodeType.class,
                                TypeChains.withIndex(TypeChains.link(NodeType.class,
                                        TypeChains.withIndex(TypeChains.link(NodeType.class, new ChainRoot(1)), 2)), 4)), 5)), 6)));
    }

    @Override
    public final void accept(Object target, Object value) {
        throw UiHelpers.newClassCastException(target);
    }

}
