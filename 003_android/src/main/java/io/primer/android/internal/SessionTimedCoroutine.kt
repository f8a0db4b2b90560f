/*
 * Applies an action update to the cached session state and then closes a timed cache operation. It
 * stores the new context and copies the client session's customer and order into the SDK state
 * when they are present. It then reports the time since startTime as an END operation tagged as a
 * network request.
 */
package io.primer.android.internal

import kotlin.time.TimeSource

internal class SessionTimedCoroutine(
    private val cacheManager: CacheManager,
    private val timeSource: TimeSource.Monotonic,
    private val startTime: TimeSource.Monotonic.ValueTimeMark
) {
    suspend operator fun invoke(updateContext: ActionUpdateContext) {
        val sessionContext = cacheManager.state
        sessionContext.context = updateContext
        updateContext.clientSession.customer?.let { sessionContext.sdk.setCustomer(it) }
        updateContext.clientSession.order?.let { sessionContext.sdk.setOrder(it) }
        // Monotonic marks ignore wall-clock changes, so the elapsed duration is never negative.
        val elapsed = timeSource.markNow().minus(startTime)
        cacheManager.runOperation(CacheOperation.END, elapsed, NetworkRequestContext(StorageType.NETWORK))
    }
}
