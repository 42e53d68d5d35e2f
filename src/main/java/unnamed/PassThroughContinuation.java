/*
 * Continuation frame built from a parent continuation and an explicit CoroutineContext. Resuming
 * does no work beyond unwrapping the result, so a failed result propagates as an exception.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * The result is passed to ResultKt.throwOnFailure and then returned unchanged.
 */
public final class PassThroughContinuation extends ContinuationImpl {
    public PassThroughContinuation(Continuation parent, CoroutineContext context) {
        super(parent, context);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }
}
