package unnamed;

/** The send gateway of the bundled event transport (DispatchTask kind 11): hands requests to transport. */
public final class TransportGateway {
    public final EventTransport transport;

    public TransportGateway(EventTransport transport) {
        this.transport = transport;
    }
}
