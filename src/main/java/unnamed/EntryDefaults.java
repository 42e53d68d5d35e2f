package unnamed;

/** The entry that stands for the root of an entry tree; its name is empty. */
public final class EntryDefaults {
    public static final NamedEntry root = () -> "";

    private EntryDefaults() {
    }
}
