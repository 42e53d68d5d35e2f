package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The subscription step of a cached page event flow (MultiStateHolder type 2): a new subscriber
 * first gets the events that make up the current state (taken before the collecting job starts,
 * so none is seen twice), then the job is started if it was not yet.
 */
class ChannelProducer(
    @JvmField val holder: MultiStateHolder,
    @JvmField val extra: Any?,
    @JvmField val kind: Int
) : Function2<Any?, Any?, Any?> {

    private val block: suspend FlowCollector<Any?>.() -> Unit = {
        val history = (holder.owner as ObjectHolder).buildIndexedList()
        (holder.extra as Job).start()
        for (event in history) {
            emit(event)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? =
        block.startCoroutineUninterceptedOrReturn(p1 as FlowCollector<Any?>, p2 as Continuation<Unit>)
}
