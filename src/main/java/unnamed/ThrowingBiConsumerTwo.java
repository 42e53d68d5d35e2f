package unnamed;

/**
 * accept always throws the ClassCastException built for the target and never stores the value. The
 * static block only runs at class load.
 */
public final class ThrowingBiConsumerTwo implements AdapterContract {
    public static final ThrowingBiConsumerTwo INSTANCE = new ThrowingBiConsumerTwo();

    static {
        TypeChains.finish(TypeChains.link(NodeType.class,
                TypeChains.withIndex(TypeChains.link(NodeType.class,
                        TypeChains.withIndex(TypeChains.link(NodeType.class,
                                TypeChains.withIndex(TypeChains.link(NodeType.class,
                                        TypeChains.withIndex(TypeChains.link(NodeType.class, new ChainRoot(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void accept(Object target, Object value) {
        throw UiHelpers.newClassCastException(target);
    }

}
