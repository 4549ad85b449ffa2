package unnamed

/**
 * Receives the values of a [ValueFlow] one at a time.
 */
interface ValueCollector {
    /** Takes one value; an exception thrown here ends the collection. */
    suspend fun emit(value: Any?)
}
