package pl.com.galnolix.android.serialport;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

/**
 * Stand-in for the JNI library "serial_port" (a device library, not served) whose natives
 * TSerialPortNative calls: open(path, baudrate, flags) opens the device file for reading and
 * writing and hands back its descriptor (null when it cannot be opened), closePort closes it.
 * Line settings (baud rate, raw mode) belong to the device driver and are not applied here.
 */
public final class SerialPortLibrary {
    private static final HashMap<FileDescriptor, RandomAccessFile> open = new HashMap<>();

    private SerialPortLibrary() {
    }

    /** Loading the library: nothing to load for the stand-in. */
    public static void load() {
    }

    public static synchronized FileDescriptor open(String path, int baudrate, int flags) {
        try {
            RandomAccessFile file = new RandomAccessFile(path, "rw");
            open.put(file.getFD(), file);
            return file.getFD();
        } catch (IOException e) {
            return null;
        }
    }

    public static synchronized void closePort(FileDescriptor descriptor) {
        RandomAccessFile file = open.remove(descriptor);
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignored) {
            }
        }
    }
}
