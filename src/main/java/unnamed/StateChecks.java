package unnamed;

/**
 * Reports an internal state that should not be reachable.
 */
public final class StateChecks {
    private StateChecks() {
    }

    public static void fail() {
        throw new IllegalStateException("Internal state is inconsistent");
    }
}
