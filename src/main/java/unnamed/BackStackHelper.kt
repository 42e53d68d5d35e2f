package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow

/** Terminal and buffering operators on the flows of the coroutine code (ResultResolver). */
object BackStackHelper {
    private val NO_VALUE = Any()

    /**
     * The first value of flow; the collection ends right after it. An empty flow throws
     * NoSuchElementException.
     */
    @JvmStatic
    suspend fun first(flow: ResultResolver): Any? {
        var result: Any? = NO_VALUE
        val collector = object : Coroutine {
            override suspend fun emit(value: Any?) {
                result = value
                throw CollectAbortedException(this)
            }
        }
        try {
            flow.resolve(collector)
        } catch (e: CollectAbortedException) {
            if (e.owner !== collector) {
                throw e
            }
            coroutineContext.ensureActive()
        }
        if (result === NO_VALUE) {
            throw NoSuchElementException("Expected at least one element")
        }
        return result
    }

    /**
     * flow with a buffer of capacity values between it and its collector, so a slow collector
     * does not hold up the flow (the library's buffer: -1 keeps only the latest value, -2 a
     * buffer of the default size).
     */
    @JvmStatic
    fun buffer(flow: ResultResolver, capacity: Int): ResultResolver {
        val buffered = flow<Any?> {
            val out = this
            flow.resolve(object : Coroutine {
                override suspend fun emit(value: Any?) {
                    out.emit(value)
                }
            })
        }.buffer(capacity)
        return object : ResultResolver {
            override suspend fun resolve(collector: Coroutine): Any? {
                buffered.collect(collector)
                return Unit
            }
        }
    }
}
