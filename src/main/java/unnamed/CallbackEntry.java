package unnamed;

/** End listener of a seeking spring (ControlRunnable kind 0): hands the end on to its EntryState. */
public final class CallbackEntry {
    public final EntryState state;

    public CallbackEntry(EntryState state) {
        this.state = state;
    }
}
