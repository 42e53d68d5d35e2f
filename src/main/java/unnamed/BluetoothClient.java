/*
 * Runs a Bluetooth RFCOMM client link. connect opens a socket on device for SERIAL_UUID and wraps
 * its streams, read and write move raw bytes through those streams, and disconnect closes
 * everything while holding the shared lock. The connected and ready flags are set together from
 * whether both streams exist, and disconnect clears both. In directMode, flush also pushes the
 * output stream and disconnect does not wait for busy to clear. device must be set before connect
 * is called.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public final class BluetoothClient extends BluetoothBase
{
    public static final UUID SERIAL_UUID;
    public BluetoothDevice device;
    public BluetoothSocket socket;
    public DataInputStream inputStream;
    public DataOutputStream outputStream;
    /**
     * Read only by describe; connect works from device, not from this address.
     */
    public String targetAddress;

    static {
        SERIAL_UUID = UUID.fromString("");
    }

    @Override
    public final void flush() {
        super.flush();
        // The output stream is flushed only in directMode. A flush failure is printed and
        // swallowed, so the caller never sees it.
        if (this.directMode) {
            try {
                this.outputStream.flush();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public final void disconnect(final boolean b) {
        final Object lock = this.lock;
        int n;
        // n is a time budget in milliseconds. It is 0 for a forced disconnect and
        // Integer.MAX_VALUE otherwise, which allows about 21.4 million retries spaced 100 ms
        // apart.
        if (b) {
            n = 0;
        }
        else {
            n = Integer.MAX_VALUE;
        }
        // retry until the lock is taken; a forced disconnect tries only once
        do {
            if (LockUtil.tryLock(lock)) {
                try {
                    if (this.connected | this.connecting) {
                        this.closing = true;
                        // Outside directMode, a non-forced close waits in 100 ms steps until busy
                        // clears, so an operation in progress can finish before its streams are
                        // closed. Interrupts during this wait are ignored.
                        if (!b && !this.directMode) {
                            while (this.busy) {
                                try {
                                    Thread.sleep(100L);
                                }
                                catch (InterruptedException ex) {}
                            }
                        }
                        // Each close has its own catch, so a failing input stream close still lets
                        // the output stream and the socket close.
                        try {
                            final InputStream inputStream = this.inputStream;
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        }
                        catch (Exception ex3) {}
                        try {
                            final OutputStream outputStream = this.outputStream;
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        }
                        catch (Exception ex4) {}
                        try {
                            final BluetoothSocket socket = this.socket;
                            if (socket != null) {
                                socket.close();
                            }
                        }
                        catch (Exception ex5) {}
                        // After these references are cleared, read and write fail with
                        // NullPointerException until connect sets them again.
                        this.inputStream = null;
                        this.outputStream = null;
                        this.socket = null;
                        this.connected = false;
                        this.ready = false;
                        // The pause runs while the lock is still held, so any thread waiting for
                        // the lock resumes at least a second after the close.
                        Thread.sleep(1000L);
                    }
                }
                catch (Exception ex6) {}
                finally {
                    LockUtil.unlock(lock);
                }
                // Once the lock has been taken, the loop ends whatever happened inside it.
                n = 0;
            }
            else {
                // Each failed attempt spends 100 ms of the budget. Starting from 0 it drops to
                // -100, so a forced call gives up after a single try and never sleeps.
                n -= 100;
                if (n > 0) {
                    try {
                        Thread.sleep(100L);
                    }
                    catch (Exception ex7) {}
                }
            }
        } while (n > 0);
    }

    @Override
    public final String describe() {
        return "Bluetooth Client Settings\r\n" + "Target Address: " + this.targetAddress;
    }

    @Override
    public final boolean hasAvailableData() {
        boolean b = false;
        try {
            // Any failure, including a null socket before connect, counts as no data available.
            if (this.socket.getInputStream().available() > 0) {
                b = true;
            }
            return b;
        }
        catch (Exception ex) {
            return false;
        }
    }

    @Override
    public final boolean connect() throws IOException {
        try {
            // Socket creation errors are printed, not thrown. Only socket.connect below can throw
            // to the caller.
            this.socket = this.device.createRfcommSocketToServiceRecord(BluetoothClient.SERIAL_UUID);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        final BluetoothSocket socket = this.socket;
        if (socket != null) {
            socket.connect();
            this.inputStream = new DataInputStream(this.socket.getInputStream());
            this.outputStream = new DataOutputStream(this.socket.getOutputStream());
        }
        // Example: right after a disconnect the socket and both streams are null, so a failed
        // socket creation leaves connected and ready false.
        final boolean b = this.inputStream != null && this.outputStream != null;
        return this.connected = (this.ready = b);
    }

    @Override
    public final int read(final byte[] array) throws IOException {
        // Returns the number of bytes read, or -1 at end of stream.
        return this.inputStream.read(array);
    }

    @Override
    public final void write(final byte[] array) throws IOException {
        this.outputStream.write(array);
        // Flushing after each write pushes every array through to the socket before the method
        // returns.
        this.outputStream.flush();
    }
}
