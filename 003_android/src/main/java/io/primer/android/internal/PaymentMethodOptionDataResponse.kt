/*
 * Payment method option parsed from JSON, holding its type, an optional surcharge and an optional
 * list of vaulted card networks.
 */
package io.primer.android.internal

import org.json.JSONObject

data class PaymentMethodOptionDataResponse(
    val type: String,
    val surcharge: Int?,
    val networks: List<VaultedCardNetworkResponse>?
) : BillingAgreementResponse {

    companion object {
        @JvmField
        val deserializer =
            JSONObjectDeserializer<PaymentMethodOptionDataResponse> { t -> deserialize(t) }

        /**
         * type is required, and getString throws JSONException if it is missing. networks stays
         * null when the key is absent or is not an array; otherwise each element goes through
         * VaultedCardNetworkResponse.deserialize.
         */
        fun deserialize(json: JSONObject): PaymentMethodOptionDataResponse {
            return PaymentMethodOptionDataResponse(
                type = json.getString("type"),
                surcharge = json.getNullableInt("surcharge"),
                networks = json.optJSONArray("networks")
                    ?.sequence()
                    ?.map(VaultedCardNetworkResponse::deserialize)
                    ?.toList()
            )
        }
    }
}
