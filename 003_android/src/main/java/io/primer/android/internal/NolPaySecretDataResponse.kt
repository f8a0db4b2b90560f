/*
 * Parses the NolPay secret response from JSON. sdkSecret is read with getString, so it must be
 * present.
 */
package io.primer.android.internal

internal data class NolPaySecretDataResponse(
    val sdkSecret: String
) : IJSONDeserializable {

    companion object {
        @JvmField
        val deserializer = JSONObjectDeserializer<NolPaySecretDataResponse> { t ->
            NolPaySecretDataResponse(
                sdkSecret = t.getString("sdkSecret")
            )
        }
    }
}
