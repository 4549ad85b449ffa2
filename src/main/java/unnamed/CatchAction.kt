package unnamed

/**
 * What a catching flow (ContentHolder kind 0) does with an error its upstream raised: it may emit
 * more values to the collector or rethrow.
 */
interface CatchAction {
    /** Handles [cause], raised upstream, with [collector] the downstream collector. */
    suspend fun handle(collector: ValueCollector, cause: Throwable)
}
