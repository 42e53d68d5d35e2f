package unnamed;

/**
 * One state of a PrefetchViewModel load: status 1 loading, 2 an item (data), 3 finished,
 * 4 failed (error).
 */
public final class PrefetchResult {
    public final int status;
    public final Object data;
    public final Throwable error;

    public PrefetchResult(int status, Object data, Throwable error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }
}
