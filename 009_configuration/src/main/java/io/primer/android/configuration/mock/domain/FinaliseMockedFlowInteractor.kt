package io.primer.android.configuration.mock.domain

import io.primer.android.internal.ConfigurationRepository
import io.primer.android.internal.JSONObjectDeserializer
import io.primer.android.internal.JSONObjectSerializer
import io.primer.android.internal.PrimerHttpClient
import org.json.JSONObject

/**
 * Finalizes the mocked flow of the session's pending payment of a payment method, as its provider
 * would have completed it: POST {coreUrl}/mocked-flows/finalize (the SDK writes no path for it; the
 * stand-in serves this one).
 */
internal class FinaliseMockedFlowInteractor(
    private val httpClient: PrimerHttpClient,
    private val configurationRepository: ConfigurationRepository,
) {
    suspend operator fun invoke(paymentMethodType: String): Result<Unit> = runCatching {
        httpClient.suspendPost(
            "${configurationRepository.getConfiguration().coreUrl}/mocked-flows/finalize",
            FinaliseMockedFlowRequest(paymentMethodType),
            FinaliseMockedFlowResponse::class.java,
        )
        Unit
    }
}

internal data class FinaliseMockedFlowRequest(val paymentMethodType: String) {
    companion object {
        @JvmField
        val serializer = JSONObjectSerializer<FinaliseMockedFlowRequest> { JSONObject().put("paymentMethodType", it.paymentMethodType) }
    }
}

/** The empty answer. */
internal class FinaliseMockedFlowResponse {
    companion object {
        @JvmField
        val deserializer = JSONObjectDeserializer { FinaliseMockedFlowResponse() }
    }
}
