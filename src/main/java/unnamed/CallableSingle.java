/*
 * Runs the DispatchCallable once per subscription and delivers the result. A null result becomes
 * onComplete, a non-null one becomes onNext2, and a thrown error becomes onError. The CancelGuard
 * is handed to the subscriber first, so cancelling it skips the call or the delivery. get()
 * invokes the callable directly.
 */
package unnamed;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class CallableSingle extends MaybeBase implements ValueSupplier {
    public final DispatchCallable callable;

    public CallableSingle(DispatchCallable callableVar) {
        this.callable = callableVar;
    }

    @Override
    public final void subscribeActual(Subscriber subscriber) {
        CancelGuard disposable = new CancelGuard(EmptyConsumers.CONSUMER);
        subscriber.onSubscribe(disposable);
        if (!disposable.isCancelled()) {
            Object call;
            try {
                call = callable.call();
            } catch (Throwable th) {
                ErrorChecks.throwIfFatal(th);
                if (!disposable.isCancelled()) {
                    subscriber.onError(th);
                } else {
                    // The subscriber has already cancelled, so the error goes to RxJava's global
                    // error handler instead of to the subscriber.
                    RxJavaPlugins.onError(th);
                }
                return;
            }
            if (!disposable.isCancelled()) {
                if (call == null) {
                    subscriber.onComplete();
                } else {
                    subscriber.onNext2(call);
                }
            }
        }
    }

    @Override
    public Object get() {
        return callable.call();
    }
}
