/*
 * Calls the delay provider with (0, delay), or with (delay, 0) when reversed.
 */
package unnamed

internal suspend fun DelayedFlowOwner.retryDelay(reversed: Boolean, delay: Long) {
    val delayProvider = this.delayProvider
    if (!reversed) {
        delayProvider.delay(0, delay)
    } else {
        delayProvider.delay(delay, 0)
    }
}
