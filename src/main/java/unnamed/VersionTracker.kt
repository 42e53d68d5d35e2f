package unnamed

import java.util.concurrent.atomic.AtomicInteger

/** An int that a block sets and its caller reads afterwards. */
class IntHolder {
    @JvmField
    var value: Int = 0
}

/** The write counter of a data store: every write takes the next version. */
class VersionState {
    @JvmField
    val version: VersionCounter = VersionCounter()
}

/** Holds the counter of VersionState.version. */
class VersionCounter {
    @JvmField
    val counter: AtomicInteger = AtomicInteger()
}

/** Takes the latest state of a data store (an ItemWithTag of value, hash and version). */
interface ValueCache {
    fun publish(state: TaggedBase)
}

/**
 * A data store as its write block (CounterSuspendBlock) sees it: state() holds the version
 * counter, changes takes each value written.
 */
interface VersionTracker {
    fun state(): VersionState

    val changes: ValueCache
}

/**
 * Writes one value of a data store to its storage. send is a compiled suspend call: it returns
 * the result or COROUTINE_SUSPENDED and then resumes continuation.
 */
interface ValueSender {
    fun send(value: Any?, continuation: ContinuationHandle): Any?
}
