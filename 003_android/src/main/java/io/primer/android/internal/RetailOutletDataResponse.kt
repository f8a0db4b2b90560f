/*
 * Reads one retail outlet from a JSON object. DESERIALIZER wraps fromJson so it can be passed
 * wherever a JSONObjectDeserializer is expected.
 */
package io.primer.android.internal

import org.json.JSONObject

internal data class RetailOutletDataResponse(
    val id: String,
    val name: String,
    val disabled: Boolean,
    val iconUrl: String
) : BillingAgreementResponse {
    companion object {
        @JvmField
        val DESERIALIZER = JSONObjectDeserializer { fromJson(it) }

        @JvmStatic
        fun fromJson(t: JSONObject): RetailOutletDataResponse = RetailOutletDataResponse(
            t.getString("id"),
            t.getString("name"),
            t.getBoolean("disabled"),
            t.getString("iconUrl")
        )
    }
}
