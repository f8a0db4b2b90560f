package io.primer.android.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect

/**
 * Tracks a call of one of the raw-data manager's functions, by name, with its parameters.
 */
internal class SdkFunctionCallTask(
    private val manager: HeadlessRawDataManager,
    private val name: String,
    private val params: Map<String, String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.analyticsInteractor(AnalyticsEvent(name, params)).collect()
    }
}
