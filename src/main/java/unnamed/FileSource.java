/*
 * Reads bytes from a shared FileHandle into a segmented buffer, starting at a stored offset and
 * advancing that offset by what was read. Each seek-and-read runs under the handle's monitor, so
 * several sources can share one random-access file while each keeps its own position. close
 * releases this reader's share of the handle. The underlying file is closed only when the last
 * open stream goes away after the handle itself has been marked closed.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

public final class FileSource implements Source {
  public final FileHandle file;
  public long position;
  public boolean closed;

  public FileSource(FileHandle file, long position) {
    this.file = file;
    this.position = position;
  }

  /**
   * Fills sink segment by segment until byteCount bytes are read or the end of the file is
   * reached. It returns the count, or -1 if the end came before any byte was read. For example,
   * with a fresh segment at offset 0, a 10000-byte read copies at most 8192 bytes into that
   * segment before taking another.
   */
  @Override public long read(Buffer2 sink, long byteCount) {
    try {
      if (closed) {
        ErrorHelper.throwIllegalState("closed");
        return 0L;
      }
      FileHandle file = this.file;
      long position = this.position;
      if (byteCount < 0) {
        ErrorHelper.throwIllegalArgument(ProtoHelpers.concatLong("byteCount < 0: ", byteCount));
        return 0L;
      }

      long pos = position;
      long toPos = pos + byteCount;
      while (pos < toPos) {
        ByteSegment tail = sink.writableSegment(1);
        byte[] data = tail.data;
        int off = tail.limit;
        // A segment holds at most 8192 bytes.
        int read = (int) Math.min(toPos - pos, 8192 - off);
        int bytesRead;
        synchronized (file) {
          file.randomAccessFile.seek(pos);

          bytesRead = 0;
          // Reads repeat because a single call may return fewer bytes than requested.
          for (; bytesRead < read; ) {
            int n = file.randomAccessFile.read(data, off + bytesRead, read - bytesRead);
            if (n == -1) {
              // -1 marks end of file only when nothing was read in this pass; bytes already read
              // in the pass are kept.
              if (bytesRead == 0) bytesRead = -1;
              break;
            }
            bytesRead += n;
          }
        }
        if (bytesRead == -1) {
          // A segment left empty by this pass is unlinked from the sink and returned to the pool.
          if (tail.pos == tail.limit) {
            sink.head = tail.remove();
            SegmentPool.recycle(tail);
          }
          if (position == pos) return -1; // No data read before encountering EOF.
          break;
        }
        tail.limit += bytesRead;
        pos += bytesRead;
        sink.size += bytesRead;
      }

      long bytesRead = pos - position;
      if (bytesRead != -1) {
        this.position += bytesRead;
      }
      return bytesRead;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override public void close() throws IOException {
    FileHandle file = this.file;

    if (closed) return;
    closed = true;

    // The open-stream count is decremented under the handle's lock, so it stays consistent with
    // other threads updating it under the same lock.
    ReentrantLock lock = file.lock;
    lock.lock();
    try {
      if (--file.openStreamCount != 0) return;
      if (!file.closed) return;
    } finally {
      lock.unlock();
    }
    synchronized (file) {
      file.randomAccessFile.close();
    }
  }

  // Rethrows checked exceptions from the file without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
