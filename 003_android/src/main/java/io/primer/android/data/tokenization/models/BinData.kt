/*
 * Carries an optional card network and converts it to and from JSON. The serializer and
 * deserializer share one field name, so the output of one can be read back by the other.
 */
package io.primer.android.data.tokenization.models

import io.primer.android.internal.ExtendedMarker
import io.primer.android.internal.BillingAgreementResponse
import io.primer.android.internal.JSONObjectDeserializer
import io.primer.android.internal.JSONObjectSerializer
import io.primer.android.internal.optNullableString

import org.json.JSONObject

internal data class BinData(
    val network: String? = null
) : ExtendedMarker, BillingAgreementResponse {

    companion object {

        private const val NETWORK_FIELD = "network"

        @JvmField
        val serializer =
            JSONObjectSerializer<BinData> {
                // putOpt skips a null value, so a BinData without a network serializes to an empty
                // object.
                JSONObject().putOpt(NETWORK_FIELD, it.network)
            }

        @JvmField
        val deserializer =
            JSONObjectDeserializer {
                // The network is read with the nullable helper to match the nullable property.
                BinData(
                    network = it.optNullableString(NETWORK_FIELD)
                )
            }
    }
}
