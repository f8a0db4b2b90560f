/*
 * Represents a country as a name and CountryCode, offering a fixed United Kingdom fallback and a
 * JSON deserializer that builds instances from "name" and "code" fields.
 */
package io.primer.android.domain.action.models

import io.primer.android.data.configuration.models.CountryCode
import io.primer.android.internal.BillingAgreementResponse
import io.primer.android.internal.JSONObjectDeserializer
import org.json.JSONObject

data class PrimerCountry(
    override val name: String,
    override val code: CountryCode
) : PrimerBaseCountryData, BillingAgreementResponse {

    companion object {

        /**
         * Each access returns the same stored instance rather than building a new one.
         */
        val default get() = defaultCountry

        private val defaultCountry = PrimerCountry("United Kingdom", CountryCode.GB)

        @JvmField
        internal val deserializer =
            object : JSONObjectDeserializer<PrimerCountry> {
                override fun deserialize(t: JSONObject): PrimerCountry {
                    val name: String = t.getString("name")
                    val code: String = t.getString("code")

                    // CountryCode.valueOf needs the exact constant name, so "GB" maps to
                    // CountryCode.GB while "gb" or an unknown code throws
                    // IllegalArgumentException.
                    return PrimerCountry(
                        name = name,
                        code = CountryCode.valueOf(code)
                    )
                }
            }
    }

}
