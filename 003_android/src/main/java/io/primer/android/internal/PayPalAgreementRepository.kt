/*
 * Confirms a PayPal billing agreement with a flow that sends the request payload to the
 * confirm-agreement path under the configured base URL, mapping emissions through mapLatest.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapLatest

internal class PayPalAgreementRepository(
    private val primerHttpClient: PrimerHttpClient,
) : HttpRepository {
    /**
     * A request whose data is not a RequestPayload fails at the cast.
     */
    override fun confirmAgreement(request: BaseRemoteRequest) =
        flow(
            ConfirmAgreementFlow(
                url = "${request.configuration.baseUrl}/paypal/billing-agreements/confirm-agreement",
                client = primerHttpClient,
                headers = HashMap<String, String>(),
                requestData = request.data as RequestPayload,
            ),
        ).mapLatest(
            AgreementResponseMapper(),
        )
}
