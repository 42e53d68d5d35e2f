package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.withIndex
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The two coroutine bodies of a cached page event flow (MultiStateHolder type 2). Kind 2 is the
 * collecting job: every event of the source is numbered, shared (holder.label) and recorded in the
 * page state (holder.owner). Kind 1 is the downstream flow: the shared events up to the end marker
 * (null), each index passed on once.
 */
class CoroutineBlock : Function2<Any?, Any?, Any?> {
    @JvmField val source: Flow<Any?>?
    @JvmField val holder: MultiStateHolder
    @JvmField val extra: Any?
    @JvmField val kind: Int

    constructor(source: Flow<Any?>, holder: MultiStateHolder, extra: Any?, kind: Int) {
        this.source = source
        this.holder = holder
        this.extra = extra
        this.kind = kind
    }

    constructor(holder: MultiStateHolder, extra: Any?, kind: Int) {
        this.source = null
        this.holder = holder
        this.extra = extra
        this.kind = kind
    }

    @Suppress("UNCHECKED_CAST")
    private val collectSource: suspend CoroutineScope.() -> Unit = {
        val shared = holder.label as MutableSharedFlow<Any?>
        source!!.withIndex().collect { value ->
            val indexed = IndexedValue2(value.index, value.value)
            shared.emit(indexed)
            (holder.owner as ObjectHolder).updateItem(indexed)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private val forwardShared: suspend FlowCollector<Any?>.() -> Unit = {
        var maxEventIndex = Int.MIN_VALUE
        (holder.state as Flow<Any?>).takeWhile { it != null }.collect { item ->
            val indexed = item as IndexedValue2
            if (indexed.index > maxEventIndex) {
                emit(indexed.value)
                maxEventIndex = indexed.index
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? =
        if (kind == 2) {
            collectSource.startCoroutineUninterceptedOrReturn(p1 as CoroutineScope, p2 as Continuation<Unit>)
        } else {
            forwardShared.startCoroutineUninterceptedOrReturn(p1 as FlowCollector<Any?>, p2 as Continuation<Unit>)
        }
}
