package unnamed

/** Collector that maps each value with [mapper] before it hands it on to [downstream]. */
class MappingCollector(
    @JvmField val downstream: ValueCollector,
    @JvmField val mapper: ValueMapper
) : ValueCollector {
    override suspend fun emit(value: Any?) {
        downstream.emit(mapper.map(value))
    }
}
