/*
 * Runs the analytics interactor with the stored params and collects its flow, discarding every
 * emitted value.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.collect

internal class RepositoryFlowCollector(
    private val repository: PaymentRepositoryHolder,
    private val request: AnalyticsEventParams
) {
suspend fun collect() = repository.analyticsInteractor.execute(request).collect()

}
