/*
 * Runs a background connect loop for one Bluetooth device on behalf of a BluetoothSerialPort. On
 * success it installs the socket, both streams and a QueueDrainer I/O thread into that port's
 * shared fields. The constructor starts the thread itself, so the object is live as soon as it
 * exists. Each attempt first tears down the port's previous I/O thread and streams, then opens a
 * fresh insecure RFCOMM socket to the port's SPP_UUID. cancel can be called from another thread:
 * clearing running ends the retry loop, and closing the socket makes a blocking connect fail so
 * the loop notices.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BluetoothConnectThread extends Thread {
    public final BluetoothSerialPort owner;
    /**
     * Cleared by cancel to end retries, and cleared by run itself after a successful connect;
     * checked at the top of each attempt and before the retry pause.
     */
    public boolean running;
    public final BluetoothDevice device;

    public BluetoothConnectThread(BluetoothSerialPort owner, BluetoothDevice device) {
        this.owner = owner;
        this.running = true;
        this.device = device;
        // start is called last so every field is assigned before run can read them.
        this.start();
    }

    /**
     * Closes the owner port's socket, then its input stream, then its output stream, nulling each
     * field after its close; an IOException from one close is logged and skips the closes after
     * it.
     */
    public final void cancel() {
        BluetoothSerialPort temp0 = owner;
        try {
            // Cleared before closing, so the connect loop, woken by the socket failure, sees false
            // and returns instead of retrying.
            this.running = false;
            BluetoothSocket temp1 = temp0.socket;
            if (temp1 != null) {
                temp1.close();
                temp0.socket = null;
            }
            InputStream temp2 = temp0.inputStream;
            if (temp2 != null) {
                temp2.close();
                temp0.inputStream = null;
            }
            OutputStream temp3 = temp0.outputStream;
            if (temp3 != null) {
                temp3.close();
                temp0.outputStream = null;
            }
        } catch (IOException error) {
            Log.e("SerialPortBluetooth", "ConnectThread - Błąd próby zamknięcia socketu", error);
        }
    }

    @Override
    public final void run() {
        BluetoothSerialPort btPort = owner;
        this.setName("SerialPortBt_TConnectThread");
        // Retry connecting until it succeeds or the thread is cancelled
        while (true) {
            if (!running)
                return;
            try {
                // A drainer left from an earlier session is stopped, and its thread gets up to one
                // second to finish before both references are dropped and new streams are made.
                if (btPort.commRunnable != null) {
                    Log.d("SerialPortBluetooth", "");
                    btPort.commRunnable.stop();
                    try {
                        btPort.ioThread.join(1000);
                    } catch (InterruptedException exception) {
                    }
                    btPort.commRunnable = null;
                    btPort.ioThread = null;
                }
                try {
                    InputStream temp2 = btPort.inputStream;
                    if (temp2 != null) {
                        temp2.close();
                        btPort.inputStream = null;
                    }
                    OutputStream temp3 = btPort.outputStream;
                    if (temp3 != null) {
                        temp3.close();
                        btPort.outputStream = null;
                    }
                } catch (IOException error) {
                    Log.e("SerialPortBluetooth", "Błąd podczas zamykania strumienia danych", error);
                }
                // Discovery is cancelled before connecting because an ongoing discovery slows
                // Bluetooth connection setup.
                if (btPort.discoveryThread != null) btPort.discoveryThread.cancelDiscovery();
                // The socket is stored in the port before connect blocks, so cancel can reach and
                // close it mid-attempt.
                btPort.socket = device.createInsecureRfcommSocketToServiceRecord(BluetoothSerialPort.SPP_UUID);
                // Blocks until the link is up or fails; a close from cancel makes it throw, which
                // the catch below handles.
                btPort.socket.connect();
                ThreadUtil.sleep(1000);
                BluetoothDevice connectedDevice = btPort.socket.getRemoteDevice();
                Log.d("SerialPortBluetooth", "TConnectThread - nazwiązano połączenie z urządzeniem: " + connectedDevice.getName() + " (" + connectedDevice.getAddress() + ")");
                btPort.inputStream = btPort.socket.getInputStream();
                btPort.outputStream = btPort.socket.getOutputStream();
                // The drainer and its thread are created only after both streams are assigned to
                // the port it receives.
                btPort.commRunnable = new QueueDrainer(btPort);
                btPort.ioThread = new Thread(btPort.commRunnable, "BluetoothCommRunnable - " + connectedDevice.getAddress());
                btPort.ioThread.start();
                // Marks the loop finished; the break below then leaves run for good.
                this.running = false;
            } catch (Throwable error2) {
                Log.d("SerialPortBluetooth", "TConnectThread - błąd podczas próby nawiązania połączenia: " + error2.toString());
                // The failed attempt's socket is closed; the next attempt makes a new one
                BluetoothSocket failed = btPort.socket;
                if (failed != null) {
                    try {
                        failed.close();
                    } catch (IOException closeError) {
                    }
                }
                // The 50 ms pause is skipped once cancelled, and the check at the loop top then
                // returns.
                if (running) {
                    ThreadUtil.sleep(50);
                }
                continue;
            }
            break;
        }
    }
}
