/*
 * Links a resolver with an action in one of two modes, chosen by the constructor that built it. In
 * mode 0 the action runs against a guarded wrapper of the collector, and the upstream is collected
 * afterwards. In mode 1 the upstream's output goes through a forwarding collector that applies the
 * action. In mode 1, only a CollectAbortedException owned by that forwarding collector ends the
 * run quietly.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.ensureActive

class ChainedCollector : ResultResolver {
    @JvmField
    val value: Int

    @JvmField
    val action: BinaryFunction

    @JvmField
    val upstream: ResultResolver

    /**
     * The argument order picks the mode: upstream first gives mode 1.
     */
    constructor(upstream: ResultResolver, action: BinaryFunction) {
        value = 1
        this.upstream = upstream
        this.action = action
    }

    /**
     * Action first gives mode 0.
     */
    constructor(action: BinaryFunction, upstream: ResultResolver) {
        value = 0
        this.action = action
        this.upstream = upstream
    }

    /** Collects the chain into collector (resolve under the name its callers use). */
    suspend fun collect(collector: Coroutine?): Any? {
        return resolve(collector!!)
    }

    override suspend fun resolve(collector: Coroutine): Any? {
        when (value) {
            0 -> {
                // The action runs on a guarded collector first, then the upstream is collected.
                val collectorJob = CheckedCollector(collector, coroutineContext)
                try {
                    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                        action.invoke(collectorJob, continuation)
                    }
                } finally {
                    // release is called even when the action throws, before the upstream is
                    // collected.
                    collectorJob.release()
                }
                upstream.resolve(collector)
                return Unit
            }
            else -> {
                val forwarding = ForwardingCollector(1, action, collector)
                try {
                    upstream.resolve(forwarding)
                } catch (e: CollectAbortedException) {
                    if (e.owner !== forwarding) {
                        throw e
                    }
                    // A self-owned abort is swallowed, but ensureActive still throws if the
                    // coroutine was cancelled in the meantime.
                    coroutineContext.ensureActive()
                }
                return Unit
            }
        }
    }
}
