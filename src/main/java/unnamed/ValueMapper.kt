package unnamed

/** Maps a value of a flow to another value. */
fun interface ValueMapper {
    suspend fun map(value: Any?): Any?
}
