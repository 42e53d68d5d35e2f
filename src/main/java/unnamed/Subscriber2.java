package unnamed;

/**
 * Consumer of items of type T, with subscription, completion and error callbacks.
 */
public interface Subscriber2<T> {

    void onComplete();

    void onError(Throwable e);

    void onNext(T t);

    void onSubscribe(Disposable s);
}
