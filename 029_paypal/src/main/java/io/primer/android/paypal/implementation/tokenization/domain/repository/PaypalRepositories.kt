/*
 * Contracts that the interactors call and the data repositories implement. Each has one suspend
 * method per PayPal request, which returns the decoded response model.
 */
package io.primer.android.paypal.implementation.tokenization.domain.repository

import io.primer.android.internal.PaypalCreateBillingAgreementDataResponse
import io.primer.android.paypal.implementation.tokenization.data.model.PaypalConfirmBillingAgreementDataResponse
import io.primer.android.paypal.implementation.tokenization.data.model.PaypalCreateOrderDataResponse
import io.primer.android.paypal.implementation.tokenization.data.model.PaypalOrderInfoDataResponse

internal interface PaypalCreateOrderRepository {
    /**
     * The interactor checks that amount and currencyCode are non-null before calling, and the data
     * repository sends successUrl as the request's returnUrl.
     */
    suspend fun createOrder(paymentMethodConfigId: String, amount: Int, currencyCode: String, successUrl: String, cancelUrl: String):
        PaypalCreateOrderDataResponse
}

internal interface PaypalOrderInfoRepository {
    suspend fun getOrderInfo(paymentMethodConfigId: String, orderId: String): PaypalOrderInfoDataResponse
}

internal interface PaypalCreateBillingAgreementRepository {
    suspend fun createBillingAgreement(paymentMethodConfigId: String, successUrl: String, cancelUrl: String):
        PaypalCreateBillingAgreementDataResponse
}

internal interface PaypalConfirmBillingAgreementRepository {
    /**
     * tokenId is non-null here because the interactor rejects a null token before calling.
     */
    suspend fun confirmBillingAgreement(paymentMethodConfigId: String, tokenId: String): PaypalConfirmBillingAgreementDataResponse
}
