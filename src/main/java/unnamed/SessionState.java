package unnamed;

/** The state of the import session a writer takes part in: when it started and how far it got. */
public final class SessionState {
    public long startTime;
    public int written;
}
