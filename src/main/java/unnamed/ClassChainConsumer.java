/*
 * Keeps one shared instance; loading the class registers a single six-level nested chain of
 * EntryType entries, and accept rejects every call by throwing.
 */
package unnamed;

public final class ClassChainConsumer implements PairConsumer {
    public static final ClassChainConsumer INSTANCE = new ClassChainConsumer();

    static {
        Class<EntryType> first = EntryType.class;
        Class<EntryType> second = EntryType.class;
        Class<EntryType> third = EntryType.class;
        Class<EntryType> fourth = EntryType.class;
        Class<EntryType> fifth = EntryType.class;
        // The innermost entry pairs EntryType with EntryValue(1), and each enclosing level wraps
        // it with nested and the next number, 2 through 6. All five locals hold the same class.
        ConfigEntries.register(ConfigEntries.entry(EntryType.class,
                ConfigEntries.nested(ConfigEntries.entry(fifth,
                ConfigEntries.nested(ConfigEntries.entry(fourth, ConfigEntries.nested(ConfigEntries.entry(third, ConfigEntries.nested(ConfigEntries.entry(second, ConfigEntries.nested(ConfigEntries.entry(first, new EntryValue(1)), 2)), 3)), 4)), 5)), 6)));
    }

    @Override
    public final void accept(Object first, Object second) {
        throw UiHelpers.newClassCastException(first);
    }
}
