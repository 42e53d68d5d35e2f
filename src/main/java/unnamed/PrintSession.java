package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * Kind 26: the outcome callback of the camera initialization; it completes the completer (first)
 * with no value, or with the failure. Kind 12: a task that disposes the upstream (first) of a
 * stream that was disposed, on the scheduler the stream names.
 */
public final class PrintSession implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public PrintSession(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public void onSuccess(Object value) {
        ((CallbackToFutureAdapter.Completer) first).set(null);
    }

    public void onFailure(Throwable error) {
        ((CallbackToFutureAdapter.Completer) first).setException(error);
    }

    @Override
    public void run() {
        if (first instanceof io.reactivex.rxjava3.disposables.Disposable) {
            ((io.reactivex.rxjava3.disposables.Disposable) first).dispose();
        } else if (first instanceof org.reactivestreams.Subscription) {
            ((org.reactivestreams.Subscription) first).cancel();
        }
    }
}
