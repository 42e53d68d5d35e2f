package unnamed;

import kotlinx.coroutines.internal.SystemPropsKt;

/**
 * Flow operators API tuning.
 */
public abstract class FlowConcurrencyDefaults {
    public static final int DEFAULT_CONCURRENCY;

    static {
        // Taken from the system property below, 16 when it is not set.
        // The property is read and its value is kept.
        DEFAULT_CONCURRENCY = (int) SystemPropsKt.systemProp("kotlinx.coroutines.flow.defaultConcurrency", 16L, 1L, 2147483647L);
    }
}
