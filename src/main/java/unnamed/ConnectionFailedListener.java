package unnamed;

/**
 * Told when a client could not connect to its Google Play services service.
 */
public interface ConnectionFailedListener {
    void onConnectionFailed(ConnectionStatus status);
}
