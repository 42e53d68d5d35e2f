/*
 * Wraps a Runnable as an RxJava Disposable whose disposed flag is the AtomicBoolean itself.
 * dispose sets the flag, and run skips the action once the flag is set, so after a completed or
 * failed run any later run call does nothing.
 */
package unnamed;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DisposableRunnable extends AtomicBoolean implements Runnable, Disposable {
    public final Runnable action;

    public DisposableRunnable(Runnable action) {
        this.action = action;
    }

    @Override
    public void dispose() {
        // lazySet is an ordered write without a full fence, so another thread's run may briefly
        // still read false.
        lazySet(true);
    }

    @Override
    public boolean isDisposed() {
        return get();
    }

    /**
     * Runs the action only while undisposed and disposes afterwards. A Throwable is reported to
     * RxJavaPlugins and then rethrown.
     */
    @Override
    public void run() {
        if (get()) return;
        try {
            action.run();
        } catch (Throwable t) {
            try {
                RxJavaPlugins.onError(t);
                throw t;
            } finally {
                dispose();
            }
        }
        dispose();
    }
}
