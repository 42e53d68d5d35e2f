package unnamed;

public final class ThrowingConsumer2 implements PairConsumer {
    public static final ThrowingConsumer2 INSTANCE = new ThrowingConsumer2();

    static {
        // Registers the entry once, when the class is first loaded.
        ConfigEntries.register(ConfigEntries.entry(EntryType.class, new EntryValue(1)));
    }

    @Override
    public final void accept(Object first, Object second) {
        // Always throws; no argument pair is accepted.
        throw UiHelpers.newClassCastException(first);
    }
}
