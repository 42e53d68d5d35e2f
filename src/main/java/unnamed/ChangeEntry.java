package unnamed;

/** One entry of a changing list; key tells entries apart. */
public final class ChangeEntry {
    public final Object key;
    public final Object value;

    public ChangeEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}
