/*
 * Runs a Nol Pay card checkout as a suspending step that feeds tokenization statuses to a caller's
 * flow collector. It first looks up the country and phone codes for the mobile number. It then
 * builds checkout params from the config and the card number and tokenizes them with the checkout
 * intent. Finally it re-emits every status from the resulting flow.
 */
package io.primer.android.internal

import io.primer.android.PrimerSessionIntent
import io.primer.android.components.manager.nolPay.payment.composable.NolPayPaymentCollectableData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class NolPayCardCheckoutFlowCoroutine(
    private val cardData: NolPayPaymentCollectableData.NolPayCardAndPhoneData,
    private val paymentInteractors: PaymentInteractors
) {
    suspend operator fun invoke(
        flowCollector: FlowCollector<TokenizationStatus>,
        config: AsyncPaymentMethodConfig
    ) {
        // getOrThrow rethrows a failed phone lookup out of invoke, so checkout is never started.
        val phoneMetadata = paymentInteractors.executor.execute(PhoneMetadataRequest(cardData.mobileNumber)).getOrThrow()
        val checkoutResult =
            paymentInteractors.checkout.execute(
                TokenizationRequest(
                    data =
                        NolPayCheckoutParams(
                            paymentMethodConfigId = config.paymentMethodConfigId,
                            locale = config.locale,
                            phoneCountryCode = phoneMetadata.countryCode,
                            phoneCode = phoneMetadata.phoneCode,
                            cardNumber = cardData.nolPaymentCard.cardNumber
                        ),
                    intent = PrimerSessionIntent.CHECKOUT
                )
            )
        // Suspends until the checkout flow completes.
        flowCollector.emitAll(checkoutResult)
    }
}
