/*
 * Turns each emitted Configuration into a POST validating the stored token and forwards the
 * response's success flag to the wrapped Boolean collector.
 */
package io.primer.android.internal

import java.util.HashMap

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.single

internal class ClientTokenValidationCollector(
    private val collector: FlowCollector<Boolean>,
    private val clientTokenRepository: ClientTokenValidationRepository,
    private val token: String
) : FlowCollector<Configuration> {

    override suspend fun emit(value: Configuration) {
        val remoteDataSource = clientTokenRepository.remoteDataSource
        val input = RemoteRequest(value, ClientTokenValidationRequest(token))
        val httpClient = remoteDataSource.httpClient
        // The endpoint is the fixed validate path appended to the configuration's baseUrl, with an
        // empty header map.
        val url = "${input.configuration.baseUrl}/client-token/validate"
        val headers = HashMap<String, String>()
        val response =
            flow {
                emit(httpClient.post<ClientTokenValidationResponse>(url, input.data, headers))
            }.single()
        // A null success is reported as false.
        collector.emit(response.success ?: false)
    }
}
