package io.primer.android.internal

import org.json.JSONObject

/**
 * One entry of the configuration's paymentMethods: the payment method's type (e.g. PAYMENT_CARD),
 * how it is implemented (NATIVE_SDK when the entry says nothing), its processor's options as sent,
 * and the display metadata served when the configuration is fetched withDisplayMetadata.
 */
internal data class PaymentMethodConfigDataResponse(
    val id: String?,
    val type: String,
    val name: String?,
    val implementationType: String,
    val processorConfigId: String?,
    val options: JSONObject?,
    val displayMetadata: JSONObject?,
) {
    /**
     * The payment method's type under the name the descriptors' callers read it by.
     */
    val paymentMethodType: String
        get() = type

    companion object {
        /**
         * Only type is required (a missing one throws JSONException).
         */
        @JvmStatic
        fun fromJson(json: JSONObject): PaymentMethodConfigDataResponse = PaymentMethodConfigDataResponse(
            id = json.optNullableString("id"),
            type = json.getString("type"),
            name = json.optNullableString("name"),
            implementationType = json.optNullableString("implementationType") ?: "NATIVE_SDK",
            processorConfigId = json.optNullableString("processorConfigId"),
            options = json.optJSONObject("options"),
            displayMetadata = json.optJSONObject("displayMetadata"),
        )
    }
}
