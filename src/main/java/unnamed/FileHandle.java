package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.locks.ReentrantLock;

/**
 * An open read-only file: the random access file that {@link FileSource} reads from, with the
 * count of open sources and the closed flag guarded by {@link #lock}.
 */
public final class FileHandle {
    public final String path;
    public final RandomAccessFile randomAccessFile;
    public final ReentrantLock lock = new ReentrantLock();
    public int openStreamCount;
    public boolean closed;

    public FileHandle(File file) throws IOException {
        this.path = file.getPath();
        this.randomAccessFile = new RandomAccessFile(file, "r");
    }

    /** A new source over the file from the given position. */
    public FileSource source(long position) {
        lock.lock();
        try {
            if (closed) {
                throw new IllegalStateException("closed");
            }
            openStreamCount++;
        } finally {
            lock.unlock();
        }
        return new FileSource(this, position);
    }

    /** The whole file as UTF-8 text. */
    public synchronized String readText() throws IOException {
        byte[] data = new byte[(int) randomAccessFile.length()];
        randomAccessFile.seek(0);
        randomAccessFile.readFully(data);
        return new String(data, StandardCharsets.UTF_8);
    }

    /** Closes the file once no source is open any more. */
    public void close() throws IOException {
        lock.lock();
        try {
            if (closed) {
                return;
            }
            closed = true;
            if (openStreamCount != 0) {
                return;
            }
        } finally {
            lock.unlock();
        }
        synchronized (this) {
            randomAccessFile.close();
        }
    }
}
