/*
 * Holds the three icon URL variants. JSON_FACTORY reads each one from the key of the same name
 * through optNullableString, so any field may be null.
 */
package io.primer.android.internal

import org.json.JSONObject

internal data class IconUrlDataResponse(
    val colored: String?,
    val light: String?,
    val dark: String?
) : BillingAgreementResponse {

    companion object {
        val JSON_FACTORY = JSONObjectDeserializer { data: JSONObject ->
            IconUrlDataResponse(
                data.optNullableString("colored"),
                data.optNullableString("light"),
                data.optNullableString("dark")
            )
        }
    }
}
