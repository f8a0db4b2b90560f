/*
 * Fetches settings once, passing false, and emits the result; a failure is rethrown by getOrThrow,
 * so nothing is emitted.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class SettingsResultFlow(
    private val owner: SettingsInteractor
) {
    suspend fun collect(collector: FlowCollector<Any>) {
        owner.settingsRepository.fetchSettings(false).getOrThrow().let { data ->
            collector.emit(data)
        }
    }
}
