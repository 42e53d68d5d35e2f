package unnamed

/**
 * A cold stream of the coroutine code (a flow): resolve emits its values into the collector and
 * returns when the stream ends.
 */
interface ResultResolver {
    suspend fun resolve(collector: Coroutine): Any?
}
