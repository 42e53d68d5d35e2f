package unnamed;

/** Frames still queued on a preview surface; flush() drains them before the surface goes away. */
public interface FrameFlusher {
    void flush();
}
