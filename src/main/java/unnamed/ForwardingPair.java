/*
 * Pairs a CoroutineScope with a SuspendBody: the coroutine context always comes from the wrapped
 * scope, while invoke passes its continuation and argument straight to the body. getClass()
 * rejects a null scope with NullPointerException.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.Continuation;

public final class ForwardingPair implements CoroutineScope {
    public final CoroutineScope delegate;
    public final SuspendBody function;

    public ForwardingPair(CoroutineScope scope, SuspendBody invokeSuspend) {
        scope.getClass();
        this.function = invokeSuspend;
        this.delegate = scope;
    }

    public final Object invoke(Continuation continuation, Object obj) {
        return this.function.invoke(continuation, obj);
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.delegate.getCoroutineContext();
    }
}
