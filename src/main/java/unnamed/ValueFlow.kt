package unnamed

/**
 * A cold stream of values: each collect runs it from the start and hands every value to the
 * collector (ContentHolder kinds 0 and up wrap one flow in another).
 */
interface ValueFlow {
    /** Runs the stream, emitting each value to [collector], and returns when it ends. */
    suspend fun collect(collector: ValueCollector)
}
