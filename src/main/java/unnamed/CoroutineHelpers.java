/*
 * Two coroutine helpers. wrapContext turns a context into a ContextScope and adds a fresh
 * TopLevelNode when the context has no JobElement. runUndispatched wraps the caller's continuation
 * and its context in an AbstractContinuation and passes it, with the block, to
 * BuilderStartUtils.startUndispatched.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.Continuation;

public abstract class CoroutineHelpers {

    public static final ContextScope wrapContext(CoroutineContext parent) {

        int pos = 0;
        if (parent.get(JobElement.KEY) != null) {
            pos = 1;
        }

        // pos is 1 only when a JobElement is already present, in which case the context is used
        // unchanged.
        if (pos == 0) {
            TopLevelNode contextConfig = new TopLevelNode();
            parent = parent.plus(contextConfig);
        }

        return new ContextScope(parent);
    }

    public static final Object runUndispatched(SuspendBlock initializer, Continuation continuation) {

        CoroutineContext context = continuation.getContext();
        AbstractContinuation continuation2 = new AbstractContinuation(continuation, context);

        Object result = BuilderStartUtils.startUndispatched(continuation2, continuation2, initializer);

        return result;
    }
}
