/*
 * A single stateless observer that ignores values and completion and sends errors to RxJava's
 * global error handler. Any upstream handle or disposable it is given at subscription is cancelled
 * or disposed at once, so the source stops as soon as this observer attaches.
 */
package unnamed;

import kotlinx.coroutines.DisposableHandle;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public enum NoOpSubscriber implements FlowSubscriber, EventObserver, OptionalObserver, SingleResultObserver, CompletionObserver, UpstreamHandle, DisposableHandle {
    INSTANCE;

    @Override
    public final void onSuccess(Object value) {
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final void onSubscribe(DisposableHandle disposable) {
        disposable.dispose();
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void onUpstream(UpstreamHandle subscription) {
        subscription.cancel();
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable throwable) {
        RxJavaPlugins.onError(throwable);
    }

    @Override
    public final void onNext(Object t) {
    }

    @Override
    public final void request(long n) {
    }
}
