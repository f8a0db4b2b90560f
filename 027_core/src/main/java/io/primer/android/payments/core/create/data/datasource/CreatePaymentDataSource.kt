package io.primer.android.payments.core.create.data.datasource

import io.primer.android.core.data.datasource.PrimerApiVersion
import io.primer.android.core.data.network.PrimerHttpClient
import io.primer.android.internal.CreatePaymentDataRequest
import io.primer.android.internal.PaymentDataResponse

/**
 * Creates a payment from a payment method token. The SDK writes no path for it: POST
 * {coreUrl}/payments is chosen.
 */
internal class CreatePaymentDataSource(
    private val primerHttpClient: PrimerHttpClient,
    private val apiVersion: () -> PrimerApiVersion,
) {
    suspend fun execute(coreUrl: String, request: CreatePaymentDataRequest): PaymentDataResponse =
        primerHttpClient.suspendPost(
            "$coreUrl/payments",
            request,
            PaymentDataResponse::class.java,
            mapOf("X-Api-Version" to apiVersion().value),
        ).value
}
