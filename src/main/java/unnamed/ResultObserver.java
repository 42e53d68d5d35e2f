package unnamed;

/**
 * Observer of an asynchronous source.
 */
public interface ResultObserver
{
    /**
     * Called with the subscription of the source.
     *
     * @param s the subscription
     */
    void onSubscribe(Subscription s);

    /**
     * Called with a value of the source.
     *
     * @param value the value
     */
    void onNext(Object value);

    /**
     * Called when the source completes.
     */
    void onComplete();

    /**
     * Called when the source terminates with an error.
     *
     * @param throwable       the exception instance
     */
    void onError(Throwable throwable);
}
