package unnamed;

/** Sends one pending request of the bundled event transport; a RuntimeException reports its failure. */
public interface EventTransport {
    void send(PendingRequest request);
}
