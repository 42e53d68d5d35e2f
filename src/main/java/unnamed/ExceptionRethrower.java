package unnamed;

public final class ExceptionRethrower implements BiCallback {
    public static final unnamed.ExceptionRethrower INSTANCE = new unnamed.ExceptionRethrower();

    @Override
    public final void call(Object obj, Object th) {
        throw ErrorFactory.unexpected(obj);
    }

    static {
        Class cls = SentinelState.class;
        ClassRegistry.register(ClassRegistry.pair(cls, ClassRegistry.withIndex(ClassRegistry.pair(cls, ClassRegistry.withIndex(ClassRegistry.pair(cls, new ArgFactory(1)), 2)), 3)));
    }
}
