package io.primer.android.internal

import org.json.JSONObject

/**
 * The currency formats served under the configuration's core URL: one [CurrencyFormat] per
 * currency code.
 */
internal data class CurrencyFormatDataResponse(
    val currencies: List<CurrencyFormat>,
) : IJSONDeserializable {

    companion object {
        /**
         * Every entry needs both "code" and "fractionDigits"; a missing one throws JSONException.
         */
        @JvmField
        val deserializer: JSONObjectDeserializer<CurrencyFormatDataResponse> =
            JSONObjectDeserializer { json ->
                val currencies = json.getJSONArray("currencies")
                CurrencyFormatDataResponse(
                    (0 until currencies.length()).map { index ->
                        val currency: JSONObject = currencies.getJSONObject(index)
                        CurrencyFormat(currency.getString("code"), currency.getInt("fractionDigits"))
                    }
                )
            }
    }
}
