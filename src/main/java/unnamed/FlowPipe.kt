package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * A flow that runs transform on each value of upstream and cancels the transform of the previous
 * value when a new one arrives (only the latest value's transform runs to its end). transform is a
 * compiled suspend function of (collector, value).
 */
class FlowPipe(
    @JvmField val transform: Function3<Any?, Any?, Any?, Any?>,
    @JvmField val upstream: FlowSource
) {
    /** Collects upstream in a scope of its own (PipeSuspendBlock case 1) into collector. */
    suspend fun flowCollect(collector: Coroutine) {
        coroutineScope {
            val scope = this
            suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                PipeSuspendBlock(this@FlowPipe, collector, continuation).invoke(scope, continuation)
            }
        }
    }
}

/**
 * Collector of a FlowPipe's upstream: for each value it cancels and joins the job of the previous
 * value (kept in bindings), then starts the transform of this value undispatched in scope.
 */
class CollectorBridge(
    @JvmField val bindings: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    @JvmField val scope: CoroutineScope,
    @JvmField val pipe: FlowPipe,
    @JvmField val collector: Coroutine
) : Coroutine {
    override suspend fun emit(value: Any?) {
        (bindings.element as Job?)?.cancelAndJoin()
        @Suppress("UNCHECKED_CAST")
        val block = PipeSuspendBlock(pipe, collector, value, null) as suspend CoroutineScope.() -> Unit
        bindings.element = scope.launch(start = CoroutineStart.UNDISPATCHED, block = block)
    }
}
