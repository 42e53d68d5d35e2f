/*
 * Adapts a plain Executor to the coroutine dispatch and delay contracts. dispatch hands runnables
 * to the executor, scheduleAfterDelay uses it for timed resumption when it is a
 * ScheduledExecutorService, and close shuts it down when it is an ExecutorService. When the
 * executor rejects work, the job in the coroutine context is cancelled with a
 * CancellationException that carries the rejection as its cause. The work then goes to a fallback:
 * FallbackDispatcher for dispatch and DefaultScheduler for delays. Equality and hashing follow the
 * identity of the wrapped executor.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import java.lang.reflect.Method;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorDispatcher extends AbstractCloseableResource implements TimedCallback {
    public final Executor executor;

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
        Method method = ExecutorMethods.policySetter;
        try {
            // Only a ScheduledThreadPoolExecutor gets the reflective setter, called with true.
            // Construction still succeeds if the method was not found (null) or if the call
            // throws.
            ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = executor instanceof ScheduledThreadPoolExecutor ? (ScheduledThreadPoolExecutor) executor : null;
            if (scheduledThreadPoolExecutor != null) {
                Method setter = ExecutorMethods.policySetter;
                if (setter != null) {
                    setter.invoke(scheduledThreadPoolExecutor, Boolean.TRUE);
                }
            }
        } catch (Throwable unused) {
            // The reflective call is best effort; failures are ignored.
        }
    }

    @Override
    public final void close() {
        Executor executor = this.executor;
        ExecutorService executorService = executor instanceof ExecutorService ? (ExecutorService) executor : null;
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Two dispatchers are equal only when they wrap the same executor instance, which matches
        // the identityHashCode used in hashCode.
        return (obj instanceof ExecutorDispatcher) && ((ExecutorDispatcher) obj).executor == this.executor;
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this.executor);
    }

    @Override
    public final void scheduleAfterDelay(long delayMillis, PendingContinuation continuation) {
        Executor executor = this.executor;
        ScheduledFuture schedule = null;
        ScheduledExecutorService scheduledExecutorService = executor instanceof ScheduledExecutorService ? (ScheduledExecutorService) executor : null;
        if (scheduledExecutorService != null) {
            TaskRunnable task = new TaskRunnable(18, this, continuation);
            CoroutineContext context = continuation.context;
            try {
                schedule = scheduledExecutorService.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                CancellationException cancellationException = new CancellationException("The task was rejected");
                cancellationException.initCause(e);
                Cancellable job = (Cancellable) context.get(JobKey.defaultInstance);
                if (job != null) {
                    job.cancel(cancellationException);
                }
            }
        }
        // schedule is null both when the executor is not a ScheduledExecutorService and when it
        // rejected the task, and in either case the delay falls back to DefaultScheduler.
        // Otherwise a handler holding the future is registered for the continuation's
        // cancellation.
        if (schedule != null) {
            continuation.onCancellation(new FutureCancelHandler(0, schedule));
        } else {
            DefaultScheduler.INSTANCE.scheduleAfterDelay(delayMillis, continuation);
        }
    }

    @Override
    public final void dispatch(CoroutineContext context2, Runnable runnable) {
        try {
            this.executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            CancellationException cancellationException = new CancellationException("The task was rejected");
            cancellationException.initCause(e);
            Cancellable job = (Cancellable) context2.get(JobKey.defaultInstance);
            if (job != null) {
                job.cancel(cancellationException);
            }
            BaseDispatcher defaultDispatcher = DispatcherRegistry.DEFAULT;
            // The runnable is still handed to FallbackDispatcher after the job is cancelled, so it
            // is not dropped.
            FallbackDispatcher.INSTANCE.dispatch(context2, runnable);
        }
    }

    @Override
    public final String toString() {
        return this.executor.toString();
    }
}
