package unnamed;

/**
 * The stage the current completion has reached (3: in progress); listener, when set, is told each
 * stage change.
 */
public final class ProgressTracker {
    public int stage;
    public ResultListener listener;

    public void notifyListener(ResultListener listener) {
        if (listener != null) {
            listener.onResult(stage);
        }
    }
}
