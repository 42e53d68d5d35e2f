package unnamed;

/**
 * The tracing level of the detectors; 0 means tracing is off.
 */
public final class TraceFlags {
    public static volatile int level = 0;

    private TraceFlags() {
    }
}
