package unnamed;

// The part of the bundled dependency-injection runtime (Firebase components) that TaskRunnable reaches.
public final class ProviderSentinels {
    /** Marks an optional provider whose instance has not been provided yet. */
    public static final Object NOT_PROVIDED = new Object();

    private ProviderSentinels() {
    }
}
