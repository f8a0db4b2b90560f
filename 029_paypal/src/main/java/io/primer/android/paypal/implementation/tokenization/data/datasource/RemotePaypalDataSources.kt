package io.primer.android.paypal.implementation.tokenization.data.datasource

import io.primer.android.core.data.network.PrimerHttpClient
import io.primer.android.internal.ConfigurationDataResponse
import io.primer.android.internal.PaypalCreateBillingAgreementDataRequest
import io.primer.android.internal.PaypalCreateBillingAgreementDataResponse
import io.primer.android.paypal.implementation.tokenization.data.model.PaypalConfirmBillingAgreementDataRequest
import io.primer.android.paypal.implementation.tokenization.data.model.PaypalConfirmBillingAgreementDataResponse
import io.primer.android.paypal.implementation.tokenization.data.model.PaypalCreateOrderDataRequest
import io.primer.android.paypal.implementation.tokenization.data.model.PaypalCreateOrderDataResponse
import io.primer.android.paypal.implementation.tokenization.data.model.PaypalOrderInfoDataRequest
import io.primer.android.paypal.implementation.tokenization.data.model.PaypalOrderInfoDataResponse

// The base URL of these paths is the configuration's core URL. Only the confirmation's path is
// written in the SDK; the others are plain ones chosen beside it (the payments API stand-in serves them).

/** POST {baseUrl}/paypal/orders/create: an order to approve at PayPal. */
internal class RemotePaypalCreateOrderDataSource(private val primerHttpClient: PrimerHttpClient) {
    suspend fun execute(configuration: ConfigurationDataResponse, request: PaypalCreateOrderDataRequest) =
        primerHttpClient.suspendPost(
            "${configuration.coreUrl}/paypal/orders/create", request, PaypalCreateOrderDataResponse::class.java,
        ).value
}

/** POST {baseUrl}/paypal/orders: an approved order and its payer. */
internal class RemotePaypalOrderInfoDataSource(private val primerHttpClient: PrimerHttpClient) {
    suspend fun execute(configuration: ConfigurationDataResponse, request: PaypalOrderInfoDataRequest) =
        primerHttpClient.suspendPost(
            "${configuration.coreUrl}/paypal/orders", request, PaypalOrderInfoDataResponse::class.java,
        ).value
}

/** POST {baseUrl}/paypal/billing-agreements/create-agreement: a billing agreement to approve at PayPal. */
internal class RemotePaypalCreateBillingAgreementDataSource(private val primerHttpClient: PrimerHttpClient) {
    suspend fun execute(configuration: ConfigurationDataResponse, request: PaypalCreateBillingAgreementDataRequest) =
        primerHttpClient.suspendPost(
            "${configuration.coreUrl}/paypal/billing-agreements/create-agreement", request,
            PaypalCreateBillingAgreementDataResponse::class.java,
        ).value
}

/** POST {baseUrl}/paypal/billing-agreements/confirm-agreement: the approved agreement's id and payer. */
internal class RemotePaypalConfirmBillingAgreementDataSource(private val primerHttpClient: PrimerHttpClient) {
    suspend fun execute(configuration: ConfigurationDataResponse, request: PaypalConfirmBillingAgreementDataRequest) =
        primerHttpClient.suspendPost(
            "${configuration.coreUrl}/paypal/billing-agreements/confirm-agreement", request,
            PaypalConfirmBillingAgreementDataResponse::class.java,
        ).value
}
