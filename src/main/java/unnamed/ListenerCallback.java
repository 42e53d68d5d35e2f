package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Downstream of a completable stream stage: told when it is subscribed, completes or fails.
 * Classes that merely carry the name keep the no-op bodies.
 */
public interface ListenerCallback {
    default void onSubscribe(Disposable disposable) {
    }

    default void onComplete() {
    }

    default void onError(Throwable throwable) {
    }
}
