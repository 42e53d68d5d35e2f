/*
 * Coroutine scope that holds one CoroutineContext given at construction and returns it unchanged.
 * toString shows that context.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.CoroutineContext;

public final class ContextScope implements CoroutineScope {

    public final CoroutineContext coroutineContext;

    public ContextScope(CoroutineContext coroutineContext) {
        this.coroutineContext = coroutineContext;
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return coroutineContext;
    }

    @Override
    public final String toString() {
        return "CoroutineScope(coroutineContext=" + coroutineContext + ")";
    }
}
