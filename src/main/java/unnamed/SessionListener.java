package unnamed;

/**
 * Told when a session built from a CaptureSessionConfig fails (session error listener).
 */
public interface SessionListener {
    void onError(Object sessionConfig, int error);
}
