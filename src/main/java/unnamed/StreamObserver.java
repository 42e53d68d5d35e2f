package unnamed;

/**
 * Observer of a stream that is handed its handle first, then the items and one terminal signal.
 */
public interface StreamObserver {
    void onSubscribe(FusedQueueHandle handle);

    void onNext(Object value);

    void onError(Throwable error);

    void onComplete();
}
