/*
 * Restates the four RxJava Observer callbacks for items of type Object: subscription, each item,
 * an error and completion.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public interface Subscriber extends Observer<Object>
{
    void onComplete();
    
    void onError(final Throwable p0);
    
    void onNext(final Object p0);
    
    void onSubscribe(final Disposable p0);
}
