package unnamed;

/**
 * accept never returns normally; it throws whatever ErrorFactory builds from the first argument.
 */
public final class ReflectedFieldRegistry implements PairConsumer {

    public static final ReflectedFieldRegistry INSTANCE = new ReflectedFieldRegistry();

    @Override
    public final void accept(Object obj, Object obj2) {
        throw ErrorFactory.newClassCastException(obj);
    }

    static {
        // the built record is not kept
        Class<ReflectedType> clazz = ReflectedType.class;
        Class<ReflectedType> clazz2 = ReflectedType.class;
        Class<ReflectedType> clazz3 = ReflectedType.class;
        Class<ReflectedType> clazz4 = ReflectedType.class;
        // Runs once at class load; records nest from ArgFactory(1) innermost up to 5 outermost.
        ClassRegistry.copyUnmodifiable(ClassRegistry.mapOfRecord(clazz, ClassRegistry.createFieldRecord(ClassRegistry.mapOfRecord(clazz4, ClassRegistry.createFieldRecord(ClassRegistry.mapOfRecord(clazz3, ClassRegistry.createFieldRecord(ClassRegistry.mapOfRecord(clazz2, ClassRegistry.createFieldRecord(ClassRegistry.mapOfRecord(clazz, new ArgFactory(1)), 2)), 3)), 4)), 5)));
    }
}
