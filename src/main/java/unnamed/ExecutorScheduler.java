/*
 * Adapts a plain Executor to the Scheduler contract and uses richer executor interfaces when the
 * instance has them. Immediate work is submitted to an ExecutorService, or passed to execute
 * otherwise. Delayed and periodic work use a ScheduledExecutorService directly; without one,
 * delayed work goes to a shared delay scheduler and periodic work to the base class. A rejected
 * task is reported to RxJavaPlugins.onError, and EmptyDisposable is returned instead of throwing.
 */
package unnamed;

import io.reactivex.rxjava3.core.Scheduler;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ExecutorScheduler extends Scheduler {

    public final Executor executor;

    public ExecutorScheduler(Executor executor) {
        this.executor = executor;
    }

    @Override
    public SchedulerBase createDispatcher() {
        // Each dispatcher shares this scheduler's executor rather than getting its own.
        return new ExecutorDispatcher(executor);
    }

    @Override
    public Disposable dispatch(Runnable run) {
        Disposable disposable = null;
        Executor exec = executor;
        try {
            if (exec instanceof ExecutorService) {
                TrackedRunnableTask task = new TrackedRunnableTask(run, false);
                // The future is attached only after submit returns, so the task may already be
                // running when it receives its future.
                task.setFuture(((ExecutorService) exec).submit(task));
                return task;
            }

            DisposableRunnable r = new DisposableRunnable(run);
            exec.execute(r);
            disposable = r;
        } catch (RejectedExecutionException ex) {
            RxJavaPlugins.onError(ex);
            return EmptyDisposable.INSTANCE;
        }
        return disposable;
    }

    @Override
    public Disposable scheduleDelayed(Runnable run, long delay, TimeUnit unit) {
        Executor exec = executor;
        if (exec instanceof ScheduledExecutorService) {
            try {
                TrackedRunnableTask task = new TrackedRunnableTask(run, false);
                task.setFuture(((ScheduledExecutorService)exec).schedule(task, delay, unit));
                return task;
            } catch (RejectedExecutionException ex) {
                RxJavaPlugins.onError(ex);
                return EmptyDisposable.INSTANCE;
            }
        }

        DelayedTask delayed = new DelayedTask(run);
        // Without a scheduled executor, the shared delay scheduler waits out the delay and then
        // runs a TaskRunnable tied to this scheduler and the delayed task.
        Disposable direct = DelayScheduler.DEFAULT.scheduleDelayed(new TaskRunnable(this, delayed, 11, false), delay, unit);
        // The timer's disposable is stored in the delayed task's future slot, so the returned task
        // keeps hold of it.
        DisposableUtils.setResource(delayed.future, direct);
        return delayed;
    }

    @Override
    public Disposable schedulePeriodic(BufferTimedSubscriber periodic, long initialDelay, long period, TimeUnit unit) {
        Executor exec = executor;
        if (exec instanceof ScheduledExecutorService) {
            try {
                TrackedFutureTask task = new TrackedFutureTask(periodic, false);
                Future<?> f = ((ScheduledExecutorService)exec).scheduleAtFixedRate(task, initialDelay, period, unit);
                task.setFuture(f);
                return task;
            } catch (RejectedExecutionException ex) {
                RxJavaPlugins.onError(ex);
                return EmptyDisposable.INSTANCE;
            }
        }
        // Other executors get the base Scheduler's periodic implementation.
        return super.schedulePeriodic(periodic, initialDelay, period, unit);
    }
}
