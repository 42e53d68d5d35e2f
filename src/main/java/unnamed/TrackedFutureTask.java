/*
 * Runs a wrapped task on the calling thread and records that thread as the runner while the task
 * executes.
 */
package unnamed;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class TrackedFutureTask extends TaskBase implements Runnable {
    public TrackedFutureTask(Runnable runnable, boolean interruptible) {
        super(runnable, interruptible);
    }

    @Override
    public final void run() {
        this.runner = Thread.currentThread();
        try {
            this.task.run();
            this.runner = null;
        }
        catch (Throwable throwable) {
            this.markFailed();
            this.runner = null;
            RxJavaPlugins.onError(throwable);
            throw throwable;
        }
    }
}
