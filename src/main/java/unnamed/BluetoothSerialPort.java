/*
 * Serial port for SerialPortBase that talks over a Bluetooth socket. open only resolves the
 * address and sets up a connect thread. readIncoming and writeOutgoing move bytes between the
 * socket streams and the inherited inputQueue and outputQueue. Both I/O paths answer a stream
 * failure by calling connect again with the saved portName. portName, connectThread, the socket
 * and the streams are shared state, and close tears them down in a fixed order. Device discovery
 * is process-wide: every instance shares one static list and one discovery thread.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

public final class BluetoothSerialPort extends SerialPortBase {
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public BluetoothAdapter adapter;
    public BluetoothConnectThread connectThread;
    public BluetoothSocket socket;
    public InputStream inputStream;
    public OutputStream outputStream;
    /**
     * Raw list shared by every instance and returned as-is from getDevices, so all callers hold
     * the same object.
     */
    public static ArrayList devices = new ArrayList();
    /**
     * Only getDevices sets this, under its class lock, and nothing in this class clears it, so
     * discovery starts at most once.
     */
    public static boolean started = false;
    public static BluetoothDiscoveryThread discoveryThread = null;
    /**
     * Address in colon form, saved by connect and reused by the reconnect attempts in readIncoming
     * and writeOutgoing.
     */
    public String portName;
    public Thread ioThread;

    public BluetoothSerialPort() {
        // Android returns null here on devices without Bluetooth; connect checks for that before
        // using the adapter.
        this.adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public static synchronized ArrayList getDevices(Context context) {
        // Only the first call starts the discovery thread, with that call's context; later calls
        // ignore their context and just return the shared list.
        if (!started) {
            started = true;
            discoveryThread = new BluetoothDiscoveryThread(context);
            discoveryThread.start();
        }

        return devices;
    }

    @Override
    public final void setTimeout(int i) {
        // Pads the requested value by 4000, so setTimeout(1000) stores 5000.
        this.timeout = i + 4000;
    }

    @Override
    public final boolean isCts() {
        // CTS is reported as asserted whatever the state of the link.
        return true;
    }

    @Override
    public final void clearBuffers() {
    }

    @Override
    public final void setRts(boolean enabled) {
    }

    @Override
    public final void open(String address, int baudRate, int dataBits, int stopBits, int parity) throws InternalException {
        Log.d("SerialPortBluetooth", "Otwarcie portu");
        // Baud rate, data bits, stop bits and parity are ignored; only the address is used, and
        // this returns once connect has set up the connect thread.
        this.connect(address);
    }

    @Override
    public final void close() {
        Log.d("SerialPortBluetooth", "Zamykanie portu");
        // When socket is null the whole teardown is skipped, connect thread included.
        if (this.socket != null) {
            Log.d("SerialPortBluetooth", "Zamykanie portu Bluetooth");
            // Teardown runs connect thread, I/O loop, streams, then socket, so the I/O loop is
            // stopped before the streams it uses are closed.
            if (this.connectThread != null) {
                this.connectThread.cancel();
                this.connectThread = null;
            }

            if (this.commRunnable != null) {
                Log.d("SerialPortBluetooth", "Zatrzymanie wątku komunikacyjnego Bluetooth");
                this.commRunnable.stop();

                try {
                    // Waits at most one second; if the join times out or is interrupted, the
                    // fields are still cleared while the thread may not yet have ended.
                    this.ioThread.join(1000L);
                } catch (InterruptedException e) {
                    ;
                }

                this.commRunnable = null;
                this.ioThread = null;
            }

            try {
                if (this.inputStream != null) {
                    this.inputStream.close();
                    this.inputStream = null;
                }

                if (this.outputStream != null) {
                    this.outputStream.close();
                    this.outputStream = null;
                }
            } catch (IOException e) {
                Log.e("SerialPortBluetooth", "Błąd podczas zamykania strumienia danych", e);
            }

            try {
                if (this.socket != null) {
                    // Name and address are read for the log line before the socket is closed.
                    BluetoothDevice remoteDevice = this.socket.getRemoteDevice();
                    Log.d("SerialPortBluetooth", "Zamykanie połączenia z urządzeniem Bluetooth: " + remoteDevice.getName() + " (" + remoteDevice.getAddress() + ")");
                    this.socket.close();
                    this.socket = null;
                }
            } catch (IOException e) {
                Log.e("SerialPortBluetooth", "Błąd podczas zamykania socketu Bluetooth", e);
            }

        }
    }

    @Override
    public final void checkOpen() throws InternalException {
        // The port counts as open while a connect thread is running or the socket reports
        // connected; it throws only when both are false.
        if (this.connectThread == null || !this.connectThread.running) {
            if (this.socket == null || !this.socket.isConnected()) {
                throw new InternalException("Port Bluetooth nie jest otwarty.");
            }
        }

    }

    public final void connect(String address) throws InternalException {
        // No adapter or Bluetooth switched off gives an InternalException; a null address passes
        // these checks and then does nothing.
        if (this.adapter == null) {
            throw new InternalException("Urządzenienie nie posiada radia Bluetooth.");
        } else if (!this.adapter.isEnabled()) {
            throw new InternalException("Bluetooth jest wyłączone.");
        } else {
            if (address != null) {
                if (address.startsWith("Bluetooth:")) {
                    address = address.substring("Bluetooth:".length());
                }

                // Turns "Bluetooth:00;11;22;33;44;55" into "00:11:22:33:44:55", the colon form
                // getRemoteDevice expects; a malformed address makes getRemoteDevice throw
                // IllegalArgumentException.
                this.portName = address.replaceAll(";", ":");
                Log.d("SerialPortBluetooth", "Nawiązywanie połączenia z urządzeniem: " + this.portName);
                BluetoothDevice device = this.adapter.getRemoteDevice(this.portName);
                // A running connect thread is left alone, so repeated reconnect calls do not
                // create a second one; a finished one is cancelled and replaced.
                if (this.connectThread == null) {
                    this.connectThread = new BluetoothConnectThread(this, device);
                } else if (!this.connectThread.running) {
                    this.connectThread.cancel();
                    this.connectThread = new BluetoothConnectThread(this, device);
                }
            }

        }
    }

    @Override
    public final void readIncoming() throws IOException {
        if (this.inputStream != null) {
            // Reads when the socket is connected or not yet assigned; a disconnected socket makes
            // this call do nothing.
            if (this.socket == null || this.socket.isConnected()) {
                try {
                    // Sizing the buffer from available() reads only bytes already received, e.g. 5
                    // waiting bytes give a 5-byte buffer; read may still return fewer, so only
                    // count bytes are queued.
                    int available = this.inputStream.available();

                    if (available > 0) {
                        byte[] buffer = new byte[available];
                        int count = this.inputStream.read(buffer);

                        for (int i = 0; i < count; i++) {
                            inputQueue.put(buffer[i]);
                        }
                    }
                } catch (Exception e) {
                    // A read failure triggers a reconnect to portName; if it succeeds the error is
                    // dropped and nothing is read this round, and only a refused reconnect
                    // surfaces as an IOException wrapping the read error.
                    Log.e("SerialPortBluetooth", "onPortRead - błąd odbioru danych z urządzenia, próba ponowengo połaczenia z urządzeniem", e);

                    try {
                        this.connect(this.portName);
                    } catch (InternalException reconnectError) {
                        throw new IOException(e);
                    }
                }
            }

        }
    }

    @Override
    public final void writeOutgoing() throws IOException {
        // Everything queued is drained at once and sent as one write, e.g. three queued bytes
        // become one 3-byte array.
        ArrayList pending = new ArrayList();
        this.outputQueue.drainTo(pending);
        int size = pending.size();
        byte[] buffer = new byte[size];

        for (int i = 0; i < size; i++) {
            buffer[i] = (Byte) pending.get(i);
        }

        if (size > 0) {
            try {
                // Any Exception is caught, so a null outputStream also leads to the reconnect path
                // below.
                this.outputStream.write(buffer);
            } catch (Exception e) {
                Log.e("SerialPortBluetooth", "onPortWrite - bląd wysyłania danych na urządzenie, próba ponownego połaczenia z urządzeniem", e);

                // Reconnects, waits 4000 ms, then resends the same buffer once; a failure here
                // becomes an IOException wrapping the first write error, and the drained bytes are
                // not put back in the queue.
                try {
                    this.connect(this.portName);
                    ThreadUtil.sleep(4000);
                    if (size > 0) {
                        this.outputStream.write(buffer);
                    }
                } catch (Exception retryError) {
                    throw new IOException(e);
                }
            }
        }

    }


}
