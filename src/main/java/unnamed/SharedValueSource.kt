package unnamed

/** A flow of values that several collectors can collect. */
interface SharedValueSource {
    suspend fun collect(collector: ValueCollector)
}
