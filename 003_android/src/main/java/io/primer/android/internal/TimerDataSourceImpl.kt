/*
 * Pairs each END with the last START of the same id to fill in the elapsed milliseconds.
 */
package io.primer.android.internal

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

internal class TimerDataSourceImpl(
    private val clock: () -> Long = { SystemClock.elapsedRealtime() }
) : TimerDataSource {
    private val starts = ConcurrentHashMap<AnalyticsEventName, Long>()

    override fun update(params: TimerAnalyticsParams): TimerAnalyticsParams =
        when (params.timerType) {
            CacheOperation.START -> params.also { starts[params.id] = clock() }
            // A START at 1000 and an END at 1450 give 450. An END without a pending START returns
            // params unchanged.
            CacheOperation.END -> starts.remove(params.id)
                ?.let { params.copy(duration = clock() - it) }
                ?: params
        }
}
