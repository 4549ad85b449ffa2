/*
 * Tells a flow's own failure apart from a failure of its collector. The wrapping collector records
 * any exception the collector throws and rethrows it, so the flow stops. The outer catch then
 * compares by identity: the recorded exception is thrown again, and anything else is returned.
 */
package unnamed

/**
 * Error handling of flows, for the catching flow of ContentHolder kind 0.
 */
object FlowErrors {

    /**
     * Collects [flow] into [collector] and returns the exception the flow itself raised, or null
     * when it ended normally. An exception thrown by [collector] is not the flow's: it is rethrown.
     */
    suspend fun catchErrors(flow: ValueFlow, collector: ValueCollector): Throwable? {
        var downstreamError: Throwable? = null
        try {
            flow.collect(object : ValueCollector {
                override suspend fun emit(value: Any?) {
                    try {
                        collector.emit(value)
                    } catch (e: Throwable) {
                        // The exception is recorded before it is rethrown, so the outer catch can
                        // recognise the same object.
                        downstreamError = e
                        throw e
                    }
                }
            })
        } catch (e: Throwable) {
            // Identity decides, not type. If the flow catches the collector's exception and throws
            // a different one, that one is returned as the flow's.
            if (e === downstreamError) {
                throw e
            }
            return e
        }
        return null
    }
}
