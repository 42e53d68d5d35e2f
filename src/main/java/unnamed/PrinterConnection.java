/*
 * Opens one printer link and exposes its streams. open chooses Bluetooth RFCOMM or TCP from the
 * shape of the address, stores the socket in channel, and only then sets connected. write refuses
 * to send unless connected. bytesAvailable reports 0 while the link is closed. close clears the
 * flag and every field, so open can be called again on the same object.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Link to a label printer: a Bluetooth address (six hex pairs split by ':') opens an RFCOMM serial
 * link, anything else is "host" or "host:port" over TCP (port 9100 by default). totalTimeout is how
 * long a query waits for the first answer byte, responseTimeout how long for the rest.
 */
public final class PrinterConnection {
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static final int TCP_PORT = 9100;

    public final String address;
    /**
     * open also uses this as the TCP connect timeout, in milliseconds.
     */
    public int totalTimeout = 5000;
    public int responseTimeout = 500;
    /**
     * Because the field is volatile, a close on one thread is seen by write or bytesAvailable on
     * another.
     */
    public volatile boolean connected;
    public InputStream inputStream;
    public OutputStream outputStream;
    public Closeable channel;

    public PrinterConnection(String address) {
        this.address = address;
    }

    public static boolean isBluetoothAddress(String address) {
        // "00:11:22:aa:BB:cc" matches, while "001122AABBCC" has no colons and is treated as a TCP
        // host.
        return address != null && address.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}");
    }

    @SuppressLint("MissingPermission")
    public void open() throws IOException {
        if (isBluetoothAddress(address)) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !adapter.isEnabled()) {
                throw new IOException("Bluetooth on device not enabled");
            }
            // getRemoteDevice accepts only upper-case hex, so a lower-case address would be
            // rejected without this conversion.
            BluetoothDevice device = adapter.getRemoteDevice(address.toUpperCase());
            BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            // An ongoing discovery scan slows or breaks the RFCOMM connect.
            adapter.cancelDiscovery();
            try {
                socket.connect();
            } catch (IOException e) {
                // A failed socket is closed, and any close error is attached to the original
                // exception, which is rethrown.
                try {
                    socket.close();
                } catch (IOException closeError) {
                    e.addSuppressed(closeError);
                }
                throw e;
            }
            channel = socket;
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
        } else {
            String host = address;
            int port = TCP_PORT;
            int colon = address.lastIndexOf(':');
            if (colon > 0) {
                host = address.substring(0, colon);
                port = Integer.parseInt(address.substring(colon + 1));
            }
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), totalTimeout);
            channel = socket;
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
        }
        // Set last, so a failure anywhere earlier leaves the link marked closed.
        connected = true;
    }

    public void write(byte[] data) throws IOException {
        if (!connected) {
            throw new PrinterConnectionException("No Printer Connection");
        }
        outputStream.write(data);
        outputStream.flush();
    }

    public int bytesAvailable() throws IOException {
        return connected ? inputStream.available() : 0;
    }

    public void close() {
        // The flag is cleared first so that write fails at once. Close errors are ignored.
        connected = false;
        try {
            if (channel != null) {
                channel.close();
            }
        } catch (IOException e) {
            // the link is gone either way
        }
        channel = null;
        inputStream = null;
        outputStream = null;
    }

    /**
     * Prints the printer's own configuration label, which shows the link works.
     */
    public void printTestPage() throws IOException {
        write("~WC".getBytes(StandardCharsets.US_ASCII));
    }

    public static void fail(String message, Throwable cause) {
        // The cause's message is appended directly, e.g. "Send failed: " and "Broken pipe" give
        // "Send failed: Broken pipe". This method always throws.
        throw new PrinterConnectionException(message + cause.getMessage(), cause);
    }
}
