package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Thrown by a collector to end the collection of its upstream early; owner is the collector that
 * threw it, so only that collector's own chain treats it as a normal end.
 */
class CollectAbortedException(@JvmField val owner: Any?) :
    CancellationException("Flow was aborted, no more elements needed")

/**
 * Collector of a ChainedCollector in upstream-first mode. Kind 1 (the only one built) asks action
 * (a suspend predicate on the value) about each value: while it answers true the value goes on to
 * downstream, the first false ends the collection with a CollectAbortedException of this
 * collector.
 */
class ForwardingCollector(
    @JvmField val kind: Int,
    @JvmField val action: BinaryFunction,
    @JvmField val downstream: Coroutine
) : Coroutine {
    override suspend fun emit(value: Any?) {
        val keep = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            action.invoke(value, continuation)
        }
        if (keep == true) {
            downstream.emit(value)
        } else {
            throw CollectAbortedException(this)
        }
    }
}

/** Runs the completion handler of a CatchingFlow after a failure of its upstream. */
object CompletionHandlers {
    /**
     * Runs handler with cause on a collector that rethrows cause on any emit (nothing may be
     * emitted after a failure). A failure of the handler itself is thrown with cause added as
     * suppressed.
     */
    @JvmStatic
    suspend fun invokeHandler(state: Any?, handler: suspend Coroutine.(Throwable?) -> Unit, cause: Throwable?) {
        val failed = (state as? FailureState)?.throwable ?: cause
        val throwing = object : Coroutine {
            override suspend fun emit(value: Any?) {
                throw failed!!
            }
        }
        try {
            throwing.handler(cause)
        } catch (e: Throwable) {
            if (cause != null && cause !== e) {
                e.addSuppressed(cause)
            }
            throw e
        }
    }
}
