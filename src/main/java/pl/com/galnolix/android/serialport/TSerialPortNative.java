/*
 * Drives a serial port through a native library. open maps the baud index to a rate, gets a file
 * descriptor from the native open and wraps it in input and output streams, then starts a
 * QueueDrainer thread for this port if none is running. readIncoming moves the bytes currently
 * available into the input queue, and writeOutgoing sends everything waiting in the output queue
 * in one write. close stops the drainer and releases the descriptor. RTS, CTS and buffer clearing
 * do nothing here.
 */
package pl.com.galnolix.android.serialport;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import android.util.Log;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.EnumCodeMappers;
import unnamed.InternalException;
import unnamed.QueueDrainer;
import unnamed.SerialPortBase;

public class TSerialPortNative extends SerialPortBase {
    static {
        // The native library is loaded once with the class, before any open or closePort call.
        SerialPortLibrary.load();
    }

    public FileInputStream inputStream;
    public FileOutputStream outputStream;
    public FileDescriptor fileDescriptor;
    public File portFile;
    public TAppInvent inventApp;

    @Override
    public final void clearBuffers() {
    }

    @Override
    public final void setRts(boolean enabled) {
    }

    @Override
    public final void close() {
        QueueDrainer nativeCommRunnable = this.commRunnable;
        if (nativeCommRunnable != null) {
            nativeCommRunnable.stop();
            this.commRunnable = null;
        }
        File portFile = this.portFile;
        // The descriptor is closed only when the port file is still readable and writable;
        // otherwise only the drainer is stopped.
        if (portFile != null && portFile.canRead() && this.portFile.canWrite()) {
            closePort();
        }
    }

    public static FileDescriptor open(String str, int i, int i2) { return SerialPortLibrary.open(str, i, i2); }

    public void closePort() { SerialPortLibrary.closePort(fileDescriptor); }

    @Override
    public final boolean isCts() {
        return false;
    }

    @Override
    public final void writeByte(byte b) throws InternalException {
        try {
            outputStream.write(b);
        } catch (IOException e) {
            throw new InternalException(inventApp.getString(R.string.pl_serial_native_error04), e);
        }
    }

    @Override
    public final void open(String portPath, int baudRateIndex, int dataBits, int stopBits, int parityIndex) throws InternalException {
        int baudRateValue = EnumCodeMappers.baudRateFromIndex(baudRateIndex);
        try {
            portFile = new File(portPath);
            // Only the path and the mapped baud rate reach the native open, with flags 0. Both
            // streams share that one descriptor.
            fileDescriptor = open(portFile.getAbsolutePath(), baudRateValue, 0);
            inputStream = new FileInputStream(fileDescriptor);
            outputStream = new FileOutputStream(fileDescriptor);
        } catch (Exception e) {
            // Any failure while opening, including a null path or a native error, becomes an
            // InternalException that keeps the cause.
            throw new InternalException(inventApp.getString(R.string.pl_serial_native_error03), e);
        }
        // A drainer thread is started only when none is running; close() clears the stopped one.
        if (commRunnable == null) {
            commRunnable = new QueueDrainer(this);
            new Thread(commRunnable, EnumCodeMappers.joinThree("NativeCommRunnable (", portPath, ")")).start();
        }
    }

    @Override
    public final void readIncoming() {
        File portFile = this.portFile;
        if (portFile != null && portFile.canRead()) {
            try {
                // Reading only what available() reports keeps the call from blocking. Bytes are
                // queued one at a time, and failures are logged rather than thrown.
                int available = inputStream.available();
                if (available > 0) {
                    byte[] buffer = new byte[available];
                    int count = inputStream.read(buffer);
                    for (int i = 0; i < count; i++) {
                        this.inputQueue.put(buffer[i]);
                    }
                }
            } catch (Exception e) {
                Log.w("TSerialPortNative", "Reading incoming data failed", e);
            }
        }
    }

    @Override
    public final void writeOutgoing() throws IOException {
        ArrayList list = new ArrayList();
        // drainTo takes everything queued at this moment, so bytes added later wait for the next
        // call. If no port file is set, the drained bytes are not written.
        outputQueue.drainTo(list);
        int size = list.size();
        byte[] bytes = new byte[size];
        int i = 0;
        while (i < size) {
            bytes[i] = ((Byte) list.get(i)).byteValue();
            i++;
        }
        if (portFile != null) {
            outputStream.write(bytes);
        }
    }

    @Override
    public final void checkOpen() throws InternalException {
        // portFile is set only by open, so this check needs open to have run. A file that has lost
        // read or write access counts as closed.
        if (!portFile.canRead() || !portFile.canWrite()) {
            throw new InternalException("Port jest zamkniety");
        }
    }
}
