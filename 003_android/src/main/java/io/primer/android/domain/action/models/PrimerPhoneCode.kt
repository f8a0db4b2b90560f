package io.primer.android.domain.action.models

import io.primer.android.data.configuration.models.CountryCode
import io.primer.android.internal.BillingAgreementResponse
import io.primer.android.internal.JSONObjectDeserializer
import org.json.JSONObject

/**
 * A country paired with its international dialling prefix, e.g. Portugal, PT, "+351".
 */
data class PrimerPhoneCode(
    override val name: String,
    override val code: CountryCode,
    val dialCode: String
) : PrimerBaseCountryData, BillingAgreementResponse {

    companion object {

        /**
         * Every read returns the same stored instance.
         */
        val default get() = defaultPhoneCode

        private val defaultPhoneCode = PrimerPhoneCode("United Kingdom", CountryCode.GB, "+44")

        @JvmField
        internal val deserializer =
            JSONObjectDeserializer<PrimerPhoneCode> { t: JSONObject ->
                // All three keys are required; an unknown code throws IllegalArgumentException.
                PrimerPhoneCode(
                    name = t.getString("name"),
                    code = CountryCode.valueOf(t.getString("code")),
                    dialCode = t.getString("dial_code")
                )
            }
    }
}
