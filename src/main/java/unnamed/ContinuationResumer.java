/*
 * Job node that, when resumeWithException is called, resumes the stored CancellableContinuation
 * from the current state of its job.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuation;

import kotlin.ResultKt;

public final class ContinuationResumer extends CoroutineJobHolder {
    public final CancellableContinuation continuation;

    public ContinuationResumer(CancellableContinuation cancellableContinuation) {
        this.continuation = cancellableContinuation;
    }

    @Override
    public final boolean isCancellable() {
        return false;
    }

    @Override
    public final void resumeWithException(Throwable cause) {
        Object throwable = this.getJob().getState();
        // A ThrowableWrapper state resumes with a Kotlin failure result built from its cause; any
        // other state goes through CompletionSentinel.wrap.
        if (throwable instanceof ThrowableWrapper) {
            this.continuation.resume(ResultKt.createFailure(((ThrowableWrapper) throwable).cause));
        } else {
            this.continuation.resume(CompletionSentinel.wrap(throwable));
        }
    }
}
