package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.UUID;

/**
 * Implementacja narzędzia do łączenia się za pomocą połączenia bluetooth.
 */
public final class BluetoothConnector {

    public String address;
    public String uuidText;

    public BluetoothConnector() {}

    /**
     * Tworzy obiekt łączący się ze zdalnym urządzeniem za pomocą połączenia Bluetooth.
     *
     * @param address adres zdalnego urządzenia
     * @param uuidText identyfikator UUID usługi, z którą próbujesz się połączyć
     */
    public BluetoothConnector(String address, String uuidText) {
        // Addresses longer than 23 characters are rejected before any field is set.
        if (address.length() > 23) {
            throw new IllegalArgumentException(String.format("tag \"%s\" is longer than the %d character maximum", address, 23));
        }

        this.address = address;
        // An empty UUID text is stored as null, and prefixTag then returns the tag unchanged.
        this.uuidText = (uuidText != null && uuidText.length() > 0) ? uuidText : null;
    }

    /**
     * Ustanawia połączenie bluetooth.
     *
     * @return obiekt z gniazdem połączenia
     * @throws BluetoothException jeżeli nie udało się nawiązać połączenia
     */
    public AppBridge connect() throws BluetoothException {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice device = adapter.getRemoteDevice(address);
            BluetoothSocket btSocket = device.createRfcommSocketToServiceRecord(UUID.fromString(uuidText));
            AppBridge bridge = new AppBridge();
            bridge.target = btSocket;

            // Runs on the main thread after 35 seconds unless the callback is removed in finally.
            // So it only fires while connect is still blocking.
            TimeoutRunnable run2 = new TimeoutRunnable(8, bridge);
            Handler handler2 = new Handler(Looper.getMainLooper());
            handler2.postDelayed(run2, 35000L);

            try {
                // Blocks until the RFCOMM connection succeeds or throws.
                btSocket.connect();
                return bridge;
            } catch (IOException connectError) {
                try {
                    btSocket.close();
                } catch (IOException ignored) {
                }
                throw connectError;
            } finally {
                handler2.removeCallbacks(run2);
            }
        } catch (IOException e) {
            // Only the IOException message is kept; the original cause is not attached.
            throw new BluetoothException(e.getMessage());
        }
    }

    public String prefixTag(String tag) {
        String s = this.uuidText;
        return s == null ? tag : s.concat(tag);
    }
}
