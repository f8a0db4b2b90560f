package io.primer.android.threeds.domain.models

import com.albedor.threeds.sdk.api.transaction.AuthenticationRequestParameters
import io.primer.android.internal.JSONObjectSerializer
import org.json.JSONObject

/** The begin-auth request: the highest protocol version and the 3DS SDK's authentication parameters. */
internal data class ThreeDsParams(
    val maxProtocolVersion: String,
    val authenticationRequestParameters: AuthenticationRequestParameters,
) {
    companion object {
        @JvmField
        val serializer = JSONObjectSerializer<ThreeDsParams> { params ->
            val auth = params.authenticationRequestParameters
            JSONObject().put("maxProtocolVersion", params.maxProtocolVersion).put(
                "device",
                JSONObject().put("sdkTransactionId", auth.sdkTransactionID).put("sdkAppId", auth.sdkAppID)
                    .put("sdkEncData", auth.deviceData).put("sdkEphemPubKey", auth.sdkEphemeralPublicKey)
                    .put("sdkReferenceNumber", auth.sdkReferenceNumber),
            )
        }
    }
}

/** How a challenge ended for [paymentMethodToken]: the ACS's [transactionStatus] (Y: authenticated). */
internal data class ChallengeStatusData(val paymentMethodToken: String, val transactionStatus: String)
