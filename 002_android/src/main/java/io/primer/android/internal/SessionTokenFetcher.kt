/*
 * Requests an Apaya session token: it combines the client configuration with the stored session
 * parameters, posts the body to the configuration's base URL plus "/session-token" through the
 * remote data source's HTTP client, and forwards every emitted response to the collector.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class SessionTokenFetcher(
    private val repository: ClientSessionService,
    private val params: ApayaSessionParams
) {
    suspend operator fun invoke(collector: FlowCollector<SessionTokenResponse>, configuration: ClientConfiguration) {
        val remoteDataSource = repository.remoteDataSource
        // The locale is reduced to its language code, so an en_GB locale sends "en".
        val request = SessionTokenRequest(
            routingData = configuration,
            sessionTokenRequestBody = SessionTokenBody(
                paymentMethodType = params.paymentMethodType,
                locale = params.locale.language,
                orderAmount = params.orderAmount,
                currency = params.currency,
                ""
            )
        )
        val events: Flow<SessionTokenResponse> = remoteDataSource.httpClient.post(
            "${request.routingData.baseUrl}/session-token",
            request.sessionTokenRequestBody as JsonSerializable
        )
        collector.emitAll(events)
    }
}
