/*
 * Plugs the payment interactor into the step component: start() shows CollectCardAndPhoneData, and
 * each submit passes the latest card-and-phone or tag data to pay, whose result becomes the next
 * step.
 */
package io.primer.android.components.manager.nolPay.payment.component

import io.primer.android.components.manager.nolPay.core.component.NolPayStepComponent
import io.primer.android.components.manager.nolPay.payment.composable.NolPayPaymentCollectableData
import io.primer.android.components.manager.nolPay.payment.composable.NolPayPaymentStep
import io.primer.android.internal.NolPayPaymentInteractor

/**
 * Pays with a linked Nol card; the checkout listener is told how the payment ends.
 */
class NolPayPaymentComponent internal constructor(
    private val interactor: NolPayPaymentInteractor,
) : NolPayStepComponent<NolPayPaymentCollectableData, NolPayPaymentStep>(interactor, NolPayPaymentStep.CollectCardAndPhoneData) {
    /**
     * Unlike linking, no SavedStateHandle is passed; failures go to componentError.
     */
    override suspend fun next(collectedData: NolPayPaymentCollectableData) = interactor.pay(collectedData)
}
