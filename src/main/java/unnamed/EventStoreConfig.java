/*
 * Size, batch, timeout, age and blob limits for the event store.
 */
package unnamed;

/** Limits of the transport event store. */
public final class EventStoreConfig {
    /**
     * 10485760 is 10 × 1024 × 1024, and 604800000 equals 7 × 86400000, the millisecond count of
     * seven days.
     */
    public static final EventStoreConfig DEFAULT = new EventStoreConfig(10485760L, 200, 10000, 604800000L, 81920);

    public final long maxStorageSize;
    public final int batchSize;
    public final int lockTimeoutMs;
    public final long eventCleanUpAge;
    public final int maxBlobSize;

    public EventStoreConfig(long maxStorageSize, int batchSize, int lockTimeoutMs, long eventCleanUpAge, int maxBlobSize) {
        this.maxStorageSize = maxStorageSize;
        this.batchSize = batchSize;
        this.lockTimeoutMs = lockTimeoutMs;
        this.eventCleanUpAge = eventCleanUpAge;
        this.maxBlobSize = maxBlobSize;
    }
}
