package unnamed;

/** Told when the server connection comes up or goes down (SerialCipher marks ConnectionInfo). */
public interface ConnectionListener {
    void onConnected();

    void onDisconnected();
}
