/*
 * Suspends a coroutine for one turn by handing its continuation back to its dispatcher with a Unit
 * result and returning COROUTINE_SUSPENDED. If the intercepted continuation is not a
 * DispatchedContinuation, it returns Unit and the caller goes on without suspending.
 */
package unnamed;

import kotlinx.coroutines.internal.DispatchedContinuation;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.Continuation;

public abstract class CoroutineSuspender {
    // Re-dispatches the current continuation so that other work can run first.
    public static final Object suspendAndGet(ContinuationImpl continuation) {
        CoroutineContext context = continuation.getContext();
        ContextChecks.checkContext(context);
        Continuation intercepted = IntrinsicsUtils.intercepted(continuation);
        DispatchedContinuation dispatched;
        if (intercepted instanceof DispatchedContinuation) {
            dispatched = (DispatchedContinuation) intercepted;
        } else {
            dispatched = null;
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Unit unit = Unit.INSTANCE;
        Object result;
        // Without a DispatchedContinuation there is nowhere to re-queue, so Unit is returned and
        // execution continues at once.
        if (dispatched == null) {
            result = unit;
        } else {
            CoroutineDispatcher dispatcher = dispatched.dispatcher;
            // The continuation is dispatched in both branches. When no dispatch is needed, the
            // context with the yield marker added is used.
            if (CoroutineRunner2.isDispatchNeeded(dispatcher, context)) {
                // The result and resume mode are stored before dispatch because the dispatcher may
                // resume the continuation right away on another thread.
                dispatched.result = unit;
                dispatched.resumeMode = 1;
                dispatcher.dispatch(context, dispatched);
            } else {
                CoroutineContext yieldContext = context.plus(new ContextKey(ContextKey.KEY));
                dispatched.result = unit;
                dispatched.resumeMode = 1;
                dispatcher.dispatch(yieldContext, dispatched);
            }
            result = suspended;
        }
        // Returning the suspended marker tells the caller that the coroutine will resume later
        // through the dispatch above.
        if (result == suspended) {
            return result;
        }
        return unit;
    }
}
