/*
 * Records a cache START operation, tagged as a cache data source, using a monotonic time mark.
 */
package io.primer.android.internal

import kotlin.time.Duration
import kotlin.time.TimeSource

internal class CacheExpiryCollector(
    private val cache: CacheManager,
    private val timeSource: TimeSource.Monotonic,
    private val duration: Duration
) {
    // Logs the start of the operation, backdated by [duration].
    suspend fun collect() {
        // markNow() minus a 5-minute duration yields a mark five minutes in the past.
        cache.logOperation(
            CacheOperation.START, timeSource.markNow() - duration,
            CacheSourceAnalyticsContext(DataSourceType.CACHE)
        )
    }
}
