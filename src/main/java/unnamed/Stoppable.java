package unnamed;

/** Told when a remote resource connects or loses its connection. */
public interface Stoppable {
    void onConnected();

    default void onConnectionLost() {
    }
}
