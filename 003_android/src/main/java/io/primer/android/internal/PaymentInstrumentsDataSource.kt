/*
 * Posts the request payload to the core URL's payment-instruments endpoint with the
 * payment-instruments API version header. It exposes two retrying flows that differ in how each
 * result is mapped: one gives the raw decoded body, the other gives token data or null.
 */
package io.primer.android.internal

import io.primer.android.domain.tokenization.models.PrimerPaymentMethodTokenData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest

internal class PaymentInstrumentsDataSource(
    val primerHttpClient: PrimerHttpClient,
) : HttpRepository {

    /**
     * input.data must be a RequestPayload, or the cast throws before any flow is built.
     */
    fun fetchPaymentInstruments(input: BaseRemoteRequest): Flow<Any> =
        postJsonRetryFlow(
            "${input.configuration.coreUrl}/payment-instruments",
            primerHttpClient,
            mapOf("X-Api-Version" to ApiVersion.PAYMENT_INSTRUMENTS_VERSION.value),
            input.data as RequestPayload,
        ).mapLatest { extract(it) }

    /**
     * Same URL, header and payload as above, sent through RetryingRequestFlow instead of
     * postJsonRetryFlow.
     */
    fun fetchPaymentInstrumentsLatest(input: BaseRemoteRequest):
        Flow<PrimerPaymentMethodTokenData?> =
        RetryingRequestFlow(
            "${input.configuration.coreUrl}/payment-instruments",
            primerHttpClient,
            mapOf("X-Api-Version" to ApiVersion.PAYMENT_INSTRUMENTS_VERSION.value),
            input.data as RequestPayload,
        ).mapLatest { latest(it) }

    // The decoded body of the response.
    private fun extract(result: ResultWrapper<*>): Any = result.value as Any

    // The token data of a tokenization response; null when the body is no tokenization result.
    private fun latest(result: ResultWrapper<Any?>): PrimerPaymentMethodTokenData? =
        (result.value as? TokenizationResult)?.let { PrimerPaymentMethodTokenData(it.token, it.paymentInstrumentType, it.paymentInstrumentData) }
}
