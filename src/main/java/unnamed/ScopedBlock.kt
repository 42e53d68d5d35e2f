package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.coroutineScope

/**
 * A block run in its own coroutine scope: it collects `source` into `owner` (when the owner is a
 * collector). `completion` is the frame to resume and `kind` tells the blocks of this class
 * apart.
 */
class ScopedBlock(
    @JvmField val owner: Any?,
    @JvmField val source: FlowSource,
    @JvmField val completion: Continuation<Any?>?,
    @JvmField val kind: Int
) {
    suspend fun run(): Any? = suspendCoroutineUninterceptedOrReturn { continuation ->
        source.collect(owner as? Coroutine, continuation)
    }
}

/**
 * Runs blocks in a child scope, so the caller resumes only when every coroutine the block started
 * has ended, and a failure in one of them cancels the rest.
 */
object Scopes {
    @JvmStatic
    suspend fun runScoped(block: ScopedBlock): Any? = coroutineScope { block.run() }
}
