/*
 * Holds the name, address lines, postal code, city, state and country code parsed from a JSON
 * object, exposed as a BillingAgreementResponse. Every field may be null.
 */
package io.primer.android.internal

import io.primer.android.data.configuration.models.CountryCode
import org.json.JSONObject

internal data class AddressDataResponse(
    val firstName: String?,
    val lastName: String?,
    val addressLine1: String?,
    val addressLine2: String?,
    val postalCode: String?,
    val city: String?,
    val state: String?,
    val countryCode: CountryCode?
) : BillingAgreementResponse {

    companion object {
        /**
         * Wraps fromJson as a JSONObjectDeserializer so the type can be handed to code that
         * expects a deserializer.
         */
        val DESERIALIZER = JSONObjectDeserializer { fromJson(it) }

        fun fromJson(t: JSONObject): AddressDataResponse {
            return AddressDataResponse(
                t.optNullableString("firstName"),
                t.optNullableString("lastName"),
                t.optNullableString("addressLine1"),
                t.optNullableString("addressLine2"),
                t.optNullableString("postalCode"),
                t.optNullableString("city"),
                t.optNullableString("state"),
                t.optNullableString("countryCode")?.let { CountryCode.valueOf(it) }
            )
        }
    }
}
