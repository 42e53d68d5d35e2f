package unnamed;

/**
 * Callbacks for a pushed stream. onSubscribe hands over a Disposable.
 */
public interface Subscriber
{
    void onComplete();
    
    void onError(final Throwable p0);
    
    void onNext(final Object p0);
    
    void onSubscribe(final Disposable p0);
}
