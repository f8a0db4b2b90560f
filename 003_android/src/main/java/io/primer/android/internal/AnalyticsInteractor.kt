package io.primer.android.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * Tracks one event when the returned flow is collected. A failure is logged and swallowed, so
 * analytics never breaks the caller's flow.
 */
internal class AnalyticsInteractor(
    private val analyticsRepository: AnalyticsRepository,
    val logReporter: LogReporter
) {
    fun execute(params: AnalyticsEventParams): Flow<Unit> =
        flow { emit(analyticsRepository.track(params)) }
            .catch(AnalyticsErrorLogLambda(this))

    operator fun invoke(params: AnalyticsEventParams): Flow<Unit> = execute(params)
}
