package unnamed;

public final class ThrowingBiConsumer5 implements BiConsumer {
    @Override
    public final void accept(Object obj, Object value) {
        throw ErrorFactory.newClassCastException(obj);
    }
    public static final ThrowingBiConsumer5 INSTANCE = new ThrowingBiConsumer5();

    static {
        Class<RegisteredEntry> entryClass = RegisteredEntry.class;
        Class<RegisteredEntry> entryClass1 = RegisteredEntry.class;
        Registrations.register(Registrations.forClass(RegisteredEntry.class,
                Registrations.withLevel(Registrations.forClass(entryClass1,
                        Registrations.withLevel(Registrations.forClass(entryClass, new EntryFactory(1)), 2)), 3)));
    }
}
