package unnamed;

/** A Bluetooth connection could not be made (the message tells why). */
public class BluetoothException extends Exception {
    public BluetoothException(String message) {
        super(message);
    }
}
