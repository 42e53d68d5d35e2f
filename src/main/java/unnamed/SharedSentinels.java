package unnamed;

public abstract class SharedSentinels {
    /**
     * A single shared LockObject, created once when the class loads.
     */
    public static final LockObject sentinel = new LockObject(6);
}
