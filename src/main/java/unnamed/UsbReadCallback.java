package unnamed;

/** Receives the bytes each bulk read of a USB serial device brings. */
public interface UsbReadCallback {
    void onReceivedData(byte[] data);
}
