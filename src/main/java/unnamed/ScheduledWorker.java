/*
 * Runs Rx tasks on a ScheduledExecutorService and keeps every submitted task in a DisposableGroup,
 * so disposing the worker disposes that group. After dispose, schedule hands out the empty
 * disposable without submitting anything.
 */
package unnamed;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ScheduledWorker extends SchedulerBase {
    public final DisposableGroup composite;
    public final ScheduledExecutorService executor;
    public volatile boolean disposed;

    public ScheduledWorker(ScheduledExecutorService scheduledExecutorService) {
        this.executor = scheduledExecutorService;
        this.composite = new DisposableGroup(0);
    }

    @Override
    public final void dispose() {
        if (!this.disposed) {
            this.disposed = true;
            this.composite.dispose();
        }
    }

    @Override // unnamed.SchedulerBase
    public final Disposable schedule(Runnable runnable, long j, TimeUnit timeUnit) {
        Future future;
        EmptyDisposable emptyDisposable = EmptyDisposable.INSTANCE;
        if (this.disposed) {
            return emptyDisposable;
        }
        // The task is added to the group before it goes to the executor, and the executor's future
        // is attached to it afterwards.
        ScheduledRunnable scheduledRunnable = new ScheduledRunnable(runnable, this.composite, true);
        this.composite.add(scheduledRunnable);
        ScheduledExecutorService scheduledExecutorService = this.executor;
        try {
            // A delay of zero or less submits the task for immediate execution instead of
            // scheduling it.
            if (j <= 0) {
                future = scheduledExecutorService.submit((Callable) scheduledRunnable);
            } else {
                future = scheduledExecutorService.schedule((Callable) scheduledRunnable, j, timeUnit);
            }
            scheduledRunnable.setFuture(future);
            return scheduledRunnable;
        } catch (RejectedExecutionException e) {
            dispose();
            RxJavaPlugins.onError(e);
            return emptyDisposable;
        }
    }
}
