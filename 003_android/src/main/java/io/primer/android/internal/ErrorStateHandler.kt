/*
 * Reports a flow failure by posting ERROR to the view model's status live data.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class ErrorStateHandler(private val viewModel: DummyResultViewModel) {
    suspend fun handle(collector: FlowCollector<PaymentStatus2>, e: Throwable) {
        viewModel.statusLiveData.postValue(PaymentStatus2.ERROR)
    }
}
