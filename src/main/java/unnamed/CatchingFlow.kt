/*
 * Collects upstream into the collector and runs the handler once: on failure with the thrown
 * error, which is then rethrown, and on normal completion with null through a context-bound
 * CheckedCollector.
 */
package unnamed

import kotlin.coroutines.coroutineContext

class CatchingFlow(
    val upstream: ChainedCollector,
    val handler: suspend Coroutine.(Throwable?) -> Unit
) : ResultResolver {

    override suspend fun resolve(collector: Coroutine) {
        try {
            upstream.collect(collector)
        } catch (e: Throwable) {
            val xp = FailureState(e)
            CompletionHandlers.invokeHandler(xp, handler, e)
            throw e
        }
        // on normal completion the handler runs with no cause
        val checked = CheckedCollector(collector, coroutineContext)
        try {
            checked.handler(null)
        } finally {
            // Release runs even if the handler throws.
            checked.release()
        }
    }
}
