/*
 * Models the instrument details the payments API returns and builds them from a JSON object in one
 * pass, through the companion's deserializer. That deserializer reads each key named like a field,
 * turns the two expiry values into Int and copies the nested session and BIN objects into maps.
 */
package io.primer.android.data.tokenization.models

import io.primer.android.internal.JSONObjectDeserializer
import io.primer.android.internal.optInteger
import io.primer.android.internal.optNullableString
import io.primer.android.internal.toMap

/**
 * What the payments API tells of a tokenized or vaulted payment instrument: a card's network,
 * holder, first and last digits and expiry; a mandate, payer, customer token or session of other
 * methods. Each field is null when the instrument has none.
 */
data class PaymentInstrumentData(
    val network: String? = null,
    val cardholderName: String? = null,
    val first6Digits: String? = null,
    val last4Digits: String? = null,
    val expirationMonth: Int? = null,
    val expirationYear: Int? = null,
    val gocardlessMandateId: String? = null,
    val externalPayerInfo: ExternalPayerInfo? = null,
    val klarnaCustomerToken: String? = null,
    val sessionData: Map<String, Any?>? = null,
    val mx: String? = null,
    val mnc: Int? = null,
    val mcc: Int? = null,
    val hashedIdentifier: String? = null,
    val currencyCode: String? = null,
    val productId: String? = null,
    val paymentMethodType: String? = null,
    val binData: Map<String, Any?>? = null,
    val bankName: String? = null,
) {
    /**
     * Internal, so only SDK code can reach the deserializer, while the data class itself stays
     * public for apps.
     */
    internal companion object {
        /**
         * Constructor arguments are passed by position, not by name, so they must stay in the
         * constructor's parameter order. The expiry month and year are read as text and parsed
         * with toIntOrNull, so text such as "ab" gives null rather than an exception.
         * optJSONObject gives null when a key is absent or not an object, which leaves
         * externalPayerInfo, sessionData and binData null.
         */
        @JvmField
        val deserializer = JSONObjectDeserializer { json ->
            PaymentInstrumentData(
                json.optNullableString("network"),
                json.optNullableString("cardholderName"),
                json.optNullableString("first6Digits"),
                json.optNullableString("last4Digits"),
                json.optNullableString("expirationMonth")?.toIntOrNull(),
                json.optNullableString("expirationYear")?.toIntOrNull(),
                json.optNullableString("gocardlessMandateId"),
                json.optJSONObject("externalPayerInfo")?.let(ExternalPayerInfo.deserializer::deserialize),
                json.optNullableString("klarnaCustomerToken"),
                json.optJSONObject("sessionData")?.toMap(),
                json.optNullableString("mx"),
                json.optInteger("mnc"),
                json.optInteger("mcc"),
                json.optNullableString("hashedIdentifier"),
                json.optNullableString("currencyCode"),
                json.optNullableString("productId"),
                json.optNullableString("paymentMethodType"),
                json.optJSONObject("binData")?.toMap(),
                json.optNullableString("bankName"),
            )
        }
    }
}
