/*
 * Runs a suspend block with a receiver under a coroutine context, installing thread-context state
 * for threadStateKey first and restoring it in finally, even if the block throws. The block gets a
 * CompletionWrapper around the caller's continuation, and its raw result, including the suspension
 * marker, is returned.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class CoroutineHelper {
    public static final Object runInContext(CoroutineContext context, Object receiver, Object threadStateKey, SuspendBlock block, Continuation completion) {
        Object previousState = ThreadContextUtils.updateThreadContext(context, threadStateKey);
        Object result;
        try {
            CompletionWrapper completionWrapper = new CompletionWrapper(completion, context);
            // When isSuspendLambda reports false the block goes through IntrinsicsUtils; otherwise
            // its arity is checked as 2 and it is invoked directly.
            if (!StringUtil.isSuspendLambda(block)) {
                result = IntrinsicsUtils.invokeWrapped(block, receiver, completionWrapper);
            } else {
                CoroutineTypeChecks.checkArity(2, block);
                result = block.invoke(receiver, completionWrapper);
            }
        } finally {
            ThreadContextUtils.restoreThreadContext(context, previousState);
        }
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            completion.getClass();
        }
        return result;
    }
}
