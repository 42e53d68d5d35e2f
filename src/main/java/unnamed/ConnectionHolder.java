package unnamed;

/**
 * The connection field starts null until assigned.
 */
public final class ConnectionHolder {
    public MultiStateHolder connection;
    /** The connected control socket; its peer address stands in for a site-local host the server names. */
    public java.net.Socket socket;
}
