package unnamed;

/**
 * The upload side of the bundled event transport (DispatchTask kind 3): its store runs a pending
 * request (stores the event for a later upload).
 */
public final class EventUploader {
    public final Store store;

    public EventUploader(Store store) {
        this.store = store;
    }

    /** Runs one pending request; a RuntimeException reports its failure. */
    public interface Store {
        void execute(PendingRequest request);
    }
}
