/*
 * Confirms a PayPal billing agreement by tokenizing its agreement id, payer info and shipping
 * address in the owner's scope. The resulting flow is collected into the owner through
 * BillingAgreementCollector.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch

internal class BillingAgreementFlow(
    private val owner: BillingAgreementViewModel,
    private val confirmation: PaypalConfirmBillingAgreement
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val interactor = owner.tokenizationInteractor
        val flow = interactor.tokenizeFlow(
            request = TokenizationRequest(
                params = BillingAgreementParams(
                    confirmation.billingAgreementId,
                    confirmation.externalPayerInfo,
                    confirmation.shippingAddress
                ),
                scope = owner.scope
            )
        ).catch(BillingAgreementErrorHandler(owner, null))
        flow.collect(BillingAgreementCollector(owner))
    }
}
