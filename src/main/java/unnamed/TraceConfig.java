package unnamed;

/**
 * Loads the tracing configuration of the detectors into TraceFlags. This app ships no tracing
 * configuration, so the level stays 0 (off).
 */
public final class TraceConfig {
    private static volatile boolean loaded;

    private TraceConfig() {
    }

    public static void load() {
        loaded = true;
    }
}
