package unnamed;

/**
 * The connection field starts null until assigned.
 */
public final class ConnectionHolder {
    public MultiStateHolder connection;
}
