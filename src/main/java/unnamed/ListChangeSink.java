package unnamed;

import java.util.ArrayList;

/** A changing list kept in memory, in the order entries were added. */
public final class ListChangeSink implements ChangeSink {
    public final ArrayList<ChangeEntry> entries = new ArrayList<>();

    @Override
    public synchronized void add(ChangeEntry entry) {
        entries.add(entry);
    }

    @Override
    public synchronized void remove(ChangeEntry entry) {
        entries.remove(entry);
    }
}
