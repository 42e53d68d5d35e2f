/*
 * Singleton BiCallback whose call always throws the error ErrorFactory.unexpected builds from its
 * first argument, ignoring the second. Class loading also registers, with ClassRegistry, five
 * nested SentinelState pairs indexed 2 to 5 around an ArgFactory(1).
 */
package unnamed;

public final class ExceptionRethrowerChain implements BiCallback {

    public static final unnamed.ExceptionRethrowerChain INSTANCE = new unnamed.ExceptionRethrowerChain();

    @Override
    public final void call(Object obj, Object th) {
        throw ErrorFactory.unexpected(obj);
    }

    static {
        Class cls = SentinelState.class;
        Class cls2 = SentinelState.class;
        Class cls3 = SentinelState.class;
        Class cls4 = SentinelState.class;
        Class cls5 = SentinelState.class;
        ClassRegistry.register(ClassRegistry.pair(cls, ClassRegistry.withIndex(ClassRegistry.pair(cls2, ClassRegistry.withIndex(ClassRegistry.pair(cls3, ClassRegistry.withIndex(ClassRegistry.pair(cls4, ClassRegistry.withIndex(ClassRegistry.pair(cls5, new ArgFactory(1)), 2)), 3)), 4)), 5)));
    }
}
