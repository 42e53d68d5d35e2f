/*
 * Continuation whose resume path is guarded by an atomic decision field. afterResume either claims
 * the undecided state and returns, or, if the field already holds 1, resumes the intercepted
 * delegate with the recovered result. afterCompletion follows exactly the same path.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.Continuation;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class SingleResumeContinuation extends AbstractContinuation {
    /**
     * 0 means undecided, and afterResume writes 2 when it claims that state. Any nonzero value
     * found there is treated as already decided.
     */
    private volatile int _decision$volatile;
    public static final AtomicIntegerFieldUpdater DECISION_UPDATER;

    static {
        DECISION_UPDATER = AtomicIntegerFieldUpdater.newUpdater(SingleResumeContinuation.class, "_decision$volatile");
    }

    @Override
    public final void afterCompletion(Object object) {
        this.afterResume(object);
    }

    @Override
    public final void afterResume(Object object) {
        int n;
        AtomicIntegerFieldUpdater atomicIntegerFieldUpdater;
        undecided: {
            decided: {
                // The loop retries the compare-and-set from 0 to 2 until it wins or reads a
                // nonzero value, so a concurrent writer's value is never overwritten. Winning
                // leaves through the undecided label without resuming anything.
                do {
                    if ((n = (atomicIntegerFieldUpdater = DECISION_UPDATER).get(this)) != 0) break decided;
                } while (!atomicIntegerFieldUpdater.compareAndSet(this, 0, 2));
                break undecided;
            }
            // When the field holds 1, the result is unwrapped with recoverResult and dispatched to
            // the intercepted delegate as a cancellable resume.
            if (n == 1) {
                object = CompletionStates.recoverResult(object);
                CoroutineResumer.resumeCancellable(IntrinsicsUtils.intercepted(this.delegate), object);
                return;
            }
            // Any other nonzero value reaches Checks.error, including the 2 left by an earlier
            // call.
            Checks.error("Already resumed");
        }
    }

    public SingleResumeContinuation(Continuation context, CoroutineContext continuation) {
        super(context, continuation);
    }
}
