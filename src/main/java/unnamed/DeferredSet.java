package unnamed;

import java.util.Set;

// The part of the bundled dependency-injection runtime (Firebase components) that TaskRunnable reaches.
public final class DeferredSet {
    /** The values once resolved; null until then. */
    public volatile Set values;

    /** Providers added before the values were resolved. */
    public volatile Set pendingProviders;
}
