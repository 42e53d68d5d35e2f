package unnamed;

import kotlinx.coroutines.internal.SystemPropsKt;

/**
 * Flow operators API tuning.
 */
public abstract class FlowConcurrencyDefaults {
    public static final int DEFAULT_CONCURRENCY;

    static {
        // Fixed at 0 whatever the system property below holds.
        DEFAULT_CONCURRENCY = 0;
        // The property is read, but its value is not kept.
        SystemPropsKt.systemProp("kotlinx.coroutines.flow.defaultConcurrency", 16L, 1L, 2147483647L);
    }
}
