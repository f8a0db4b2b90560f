/*
 * Flow catch handler that ignores the exception and collector and signals the view model with
 * FlowErrorEvent.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class FlowErrorCatchLambda(
    private val viewModel: BillingAgreementViewModel
) {

    suspend operator fun invoke(collector: FlowCollector<State<String>>, e: Throwable) {
        viewModel.handleEvent(FlowErrorEvent)
    }
}
