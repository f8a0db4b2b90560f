/*
 * Models a locale plus a map of countries read from JSON; the companion deserializer takes the
 * "locale" string and the "countries" object and converts that object to a Map.
 */
package io.primer.android.domain.action.models

import io.primer.android.internal.BillingAgreementResponse
import io.primer.android.internal.JSONObjectDeserializer
import io.primer.android.internal.toMap
import org.json.JSONObject

data class PrimerCountriesCodeInfo(
    val locale: String,
    val countries: Map<String, Any?>
) : BillingAgreementResponse {

    companion object {

        @JvmField
        internal val deserializer =
            object : JSONObjectDeserializer<PrimerCountriesCodeInfo> {
                override fun deserialize(t: JSONObject): PrimerCountriesCodeInfo {
                    val locale = t.getString("locale")
                    // getString and getJSONObject throw JSONException when their key is missing,
                    // and getJSONObject also throws when "countries" is not an object, so
                    // malformed input fails instead of producing empty values.
                    val countries = t.getJSONObject("countries")

                    return PrimerCountriesCodeInfo(
                        locale = locale,
                        countries = countries.toMap()
                    )
                }
            }
    }
}
