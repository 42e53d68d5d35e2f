package unnamed;

/** Writes out what it has buffered. */
public interface Flusher {
    void flush();
}
