package unnamed;

/**
 * Told when a job ends; cause is null for a normal completion.
 */
public interface CompletionHandler {
    void onCompletion(Throwable cause);
}
