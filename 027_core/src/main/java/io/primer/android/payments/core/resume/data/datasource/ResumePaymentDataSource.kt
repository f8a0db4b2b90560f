/*
 * Posts the resume request and returns the parsed PaymentDataResponse, which
 * ResumePaymentInteractor maps the same way as a created payment.
 */
package io.primer.android.payments.core.resume.data.datasource

import io.primer.android.core.data.datasource.PrimerApiVersion
import io.primer.android.core.data.network.PrimerHttpClient
import io.primer.android.internal.PaymentDataResponse
import io.primer.android.internal.ResumePaymentDataRequest

/**
 * Resumes a pending payment with its resume token: POST {apiUrl}/payments/{id}/resume.
 */
internal class ResumePaymentDataSource(
    private val primerHttpClient: PrimerHttpClient,
    private val apiVersion: () -> PrimerApiVersion,
) {
    /**
     * The version header is read from apiVersion() on every call, and paymentId is placed in the
     * path exactly as given.
     */
    suspend fun execute(apiUrl: String, paymentId: String, request: ResumePaymentDataRequest): PaymentDataResponse =
        primerHttpClient.suspendPost(
            "$apiUrl/payments/$paymentId/resume",
            request,
            PaymentDataResponse::class.java,
            mapOf("X-Api-Version" to apiVersion().value),
        ).value
}
