package unnamed

import kotlinx.coroutines.CompletableDeferred

/** A collector that drops every value (collecting only for the flow's side effects). */
class IgnoringCollector private constructor() : Coroutine {
    override suspend fun emit(value: Any?) {
    }

    companion object {
        @JvmField
        val INSTANCE = IgnoringCollector()
    }
}

/**
 * Thrown where a collection that never ends by itself (of a shared flow) has returned all the
 * same; kind tells the place.
 */
class CollectionAbortedException(@JvmField val kind: Int) : RuntimeException()

/** State of a data store whose read failed: the failure and the version it was read at. */
class LoadResult(@JvmField val error: Throwable, version: Int) : TaggedBase(version)

/**
 * A job that others can wait for: awaitCompletion suspends until complete() was called (once;
 * later calls change nothing).
 */
open class AwaitableJob {
    @JvmField
    val done: CompletableDeferred<Unit> = CompletableDeferred()

    suspend fun awaitCompletion() {
        done.await()
    }

    fun complete() {
        done.complete(Unit)
    }
}

/** Whether a paged list refreshes from its remote source when it starts, or shows what it has. */
enum class RefreshTrigger {
    LAUNCH_INITIAL_REFRESH,
    SKIP_INITIAL_REFRESH
}
