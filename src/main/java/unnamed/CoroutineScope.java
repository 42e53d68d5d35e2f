package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * Exposes the CoroutineContext a scope carries. ContextScope returns the one fixed at construction.
 */
public interface CoroutineScope {

    CoroutineContext getCoroutineContext();
}
