/*
 * Reports how long headless loading took by sending an END timer event for HEADLESS_LOADING
 * through the given loader.
 */
package io.primer.android.internal

import kotlin.time.TimeSource
import kotlin.time.TimeSource.Monotonic.ValueTimeMark

internal class HeadlessLoadingDurationReporter(
    val reporter: PaymentsTypesLoader,
    val timeSource: TimeSource.Monotonic,
    val startMark: ValueTimeMark,
) : suspend (Unit) -> Unit {
    override suspend fun invoke(p1: Unit) {
        // Elapsed time is truncated to whole milliseconds, so 1.9 ms is sent as 1.
        reporter.fetch(
            TimerAnalyticsParams(
                AnalyticsEventName.HEADLESS_LOADING,
                CacheOperation.END,
                (timeSource.markNow() - startMark).inWholeMilliseconds,
            ),
        )
    }
}
