/*
 * Calls the loader's fetch once, with timer params for HEADLESS_LOADING and CacheOperation.START.
 */
package io.primer.android.internal

internal class HeadlessLoadingCollector(
    private val store: PaymentsTypesLoader
) {
    suspend fun collect() {
        store.fetch(
            TimerAnalyticsParams(
                AnalyticsEventName.HEADLESS_LOADING,
                CacheOperation.START
            )
        )
    }
}
