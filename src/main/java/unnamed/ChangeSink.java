package unnamed;

/** Receives the entries of a changing list: an entry is added or removed. */
public interface ChangeSink {
    void add(ChangeEntry entry);

    void remove(ChangeEntry entry);
}
