/*
 * RxJava Observer that redeclares its four callbacks without adding methods or defaults.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public interface Subscriber2<T> extends Observer<T> {

    void onComplete();

    void onError(Throwable e);

    void onNext(T t);

    void onSubscribe(Disposable s);
}
