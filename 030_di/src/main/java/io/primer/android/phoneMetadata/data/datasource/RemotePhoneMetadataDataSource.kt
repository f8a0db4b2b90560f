package io.primer.android.phoneMetadata.data.datasource

import io.primer.android.core.data.network.PrimerHttpClient
import io.primer.android.internal.BaseRemoteRequest
import io.primer.android.internal.BillingAgreementResponse
import io.primer.android.internal.JSONObjectDeserializer
import java.net.URLEncoder

/**
 * GET {coreUrl}/phone-metadata/{phoneNumber} (the SDK writes no path for it; the stand-in serves this one): what the
 * payments API reads from a phone number in international form.
 */
internal class RemotePhoneMetadataDataSource(private val httpClient: PrimerHttpClient) {
    suspend fun execute(request: BaseRemoteRequest): PhoneMetadataDataResponse =
        httpClient.suspendGet(
            "${request.configuration.coreUrl}/phone-metadata/${URLEncoder.encode(request.data as String, "UTF-8").replace("+", "%20")}",
            PhoneMetadataDataResponse::class.java,
        ).value
}

/** Whether the number is valid and, when it is, its calling code, its country and its national number. */
internal data class PhoneMetadataDataResponse(
    val isValid: Boolean,
    val countryCode: String?,
    val phoneCode: String?,
    val nationalNumber: String?,
) : BillingAgreementResponse {
    internal companion object {
        @JvmField
        val deserializer = JSONObjectDeserializer {
            PhoneMetadataDataResponse(
                it.getBoolean("isValid"), it.optString("countryCode").ifEmpty { null }, it.optString("phoneCode").ifEmpty { null },
                it.optString("nationalNumber").ifEmpty { null },
            )
        }
    }
}
