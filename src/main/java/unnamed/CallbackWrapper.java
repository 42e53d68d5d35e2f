/*
 * Adapts one three-argument callback to an action chosen by kind. Kind 0 passes the first
 * argument, as a Throwable, to a ConsumerAdapter. Kind 1 clears a field of the target Job through
 * Job.updater and then completes that Job. Any other kind disposes a Disposable target. Every
 * branch returns Unit, and the remaining arguments are cast but not used.
 */
package unnamed;

import kotlinx.coroutines.Job;

import io.reactivex.rxjava3.disposables.Disposable;

import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

public final class CallbackWrapper implements Function3 {
    public final int kind;
    public final Object target;

    /**
     * This constructor always selects kind 1 and does not keep the continuation.
     */
    public CallbackWrapper(Job properties, Continuation handle) {
        this.kind = 1;
        this.target = properties;
    }

    @Override
    public final Object invoke(Object t, Object arg2, Object param3) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                ConsumerAdapter consumerAdapter = (ConsumerAdapter) this.target;
                Throwable cause = (Throwable) t;
                CoroutineContext context = (CoroutineContext) param3;
                consumerAdapter.invoke(cause);
                return unit;
            }
            case 1: {
                Job job = (Job) this.target;
                Throwable cause = (Throwable) t;
                Unit source = (Unit) arg2;
                CoroutineContext context = (CoroutineContext) param3;
                Job.updater.set(job, null);
                job.complete(null);
                return unit;
            }
            default: {
                Disposable disposable = (Disposable) this.target;
                Throwable cause = (Throwable) t;
                Unit source = (Unit) arg2;
                CoroutineContext context = (CoroutineContext) param3;
                disposable.dispose();
                return unit;
            }
        }
    }

    /**
     * target must match kind, because invoke casts it without checking and a mismatch throws
     * ClassCastException.
     */
    public CallbackWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
