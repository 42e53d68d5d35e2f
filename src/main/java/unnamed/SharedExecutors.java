package unnamed;

/** Shared executors. */
public final class SharedExecutors {
    private static final CallingThreadExecutor DIRECT = new CallingThreadExecutor();

    private SharedExecutors() {
    }

    /** The executor that runs tasks on the calling thread. */
    public static CallingThreadExecutor callingThread() {
        return DIRECT;
    }
}
