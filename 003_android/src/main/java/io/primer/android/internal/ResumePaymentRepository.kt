/*
 * Posts a payment resume request and exposes the response body as a Flow.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

internal class ResumePaymentRepository(
    private val primerHttpClient: PrimerHttpClient
) : HttpRepository {

    /**
     * The request is sent only when the flow is collected. The first element of the data is the
     * payment id in the path, and the second is the body.
     */
    override fun resumePayment(input: ActionUpdateRequest): Flow<*> = (flow {
        emit(
            primerHttpClient.post(
                path = "${input.configuration.apiUrl}/payments/${input.data.first}/resume",
                body = input.data.second,
                headers = mapOf("X-Api-Version" to PrimerApiVersion.PAYMENTS_VERSION.version)
            )
        )
    }).map { it.body }
}
