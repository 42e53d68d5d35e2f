/*
 * Holder that groups a request transport, a connection handle and a TopLevelNode listener, each
 * set once in the constructor.
 */
package unnamed;

public final class ServiceBundle {
    public final RequestTransport transport;
    public final ConnectionHandle connection;
    public final TopLevelNode listener;

    public ServiceBundle(RequestTransport transport, ConnectionHandle connection, TopLevelNode listener) {
        this.transport = transport;
        this.connection = connection;
        this.listener = listener;
    }
}
