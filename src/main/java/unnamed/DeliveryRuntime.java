package unnamed;

/**
 * What a CloudUploader sends with: the wall and monotonic clocks that stamp each event, the runner
 * that events are queued on, the uploader and the initializer of the event store.
 */
public final class DeliveryRuntime {
    public final Clock wallClock;
    public final Clock monotonicClock;
    public final ThreadPoolRunner executor;
    public final Object uploader;
    public final Object initializer;

    public DeliveryRuntime(Clock wallClock, Clock monotonicClock, ThreadPoolRunner executor, Object uploader, Object initializer) {
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
        this.executor = executor;
        this.uploader = uploader;
        this.initializer = initializer;
    }
}
