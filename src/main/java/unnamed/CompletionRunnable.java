package unnamed;

/** Work to run when a dialog flow ends (done, refused or not shown), on the UI thread. */
public interface CompletionRunnable extends Runnable {
}
