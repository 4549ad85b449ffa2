package unnamed

/**
 * Turns each value of a flow into what a [ForwardingCollector] passes downstream: it may emit none,
 * one or several values to the collector it is given.
 */
interface CollectorTransform {
    /** Emits what [value] becomes to [collector]. */
    suspend fun transform(collector: ValueCollector, value: Any?)
}
