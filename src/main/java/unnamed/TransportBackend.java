package unnamed;

/**
 * A backend that sends batched log requests over HTTP. It holds the read timeout of its
 * connections and the dispatcher whose target is the request encoder configuration.
 */
public class TransportBackend {
    /** Read timeout of a connection, in milliseconds. */
    public int readTimeout = 40000;
    public TaskDispatcher dispatcher;

    public TransportBackend() {
    }

    public TransportBackend(TaskDispatcher dispatcher, int readTimeout) {
        this.dispatcher = dispatcher;
        this.readTimeout = readTimeout;
    }
}
