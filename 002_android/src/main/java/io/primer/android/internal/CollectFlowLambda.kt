/*
 * Runs a session update through the view model's interactor and suspends while
 * SessionUpdateCollector consumes the resulting flow.
 */
package io.primer.android.internal

internal class CollectFlowLambda(
    private val repository: CheckoutViewModel,
    private val params: SessionUpdateParams
) {

    suspend fun collectFlow() {
        repository.apply {
            sessionUpdateInteractor.execute(
                SessionUpdateRequest(params)
            ).collect(SessionUpdateCollector)
        }
    }
}
