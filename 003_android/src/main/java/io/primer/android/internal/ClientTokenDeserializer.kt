/*
 * Builds a ClientToken from the decoded payload by copying one JSON key into each constructor
 * argument, all through the companion constants except couponCode and retailerName. Apart from the
 * three required keys and expiration, every key is read with optNullableString rather than a
 * throwing getter.
 */
package io.primer.android.internal

import org.json.JSONObject

/**
 * Reads the decoded payload of a client token. intent, accessToken and exp are required (a missing
 * one throws JSONException); expiration, in epoch seconds, falls back to exp when absent.
 */
internal class ClientTokenDeserializer : JSONObjectDeserializer<ClientToken> {
    /**
     * A missing required key throws JSONException before the constructor runs, so no partly filled
     * token is returned.
     */
    override fun deserialize(json: JSONObject): ClientToken {
        // Read once, ahead of the other keys, so the same value fills both exp and the expiration
        // fallback; it stays an Int and is widened only for expiration.
        val exp = json.getInt(EXP_FIELD)
        // isNull is true both for an absent expiration key and for an explicit JSON null, so
        // either case takes exp. For example, exp 1700 with no expiration gives 1700L, while an
        // expiration of 1800 is used as is.
        return ClientToken(
            configurationUrl = json.optNullableString(CONFIGURATION_URL_FIELD),
            analyticsUrlV2 = json.optNullableString(ANALYTICS_URL_V2_FIELD),
            intent = json.getString(INTENT_FIELD),
            accessToken = json.getString(ACCESS_TOKEN_FIELD),
            exp = exp,
            statusUrl = json.optNullableString(STATUS_URL_FIELD),
            redirectUrl = json.optNullableString(REDIRECT_URL_FIELD),
            qrCode = json.optNullableString(QR_CODE_FIELD),
            accountNumber = json.optNullableString(ACCOUNT_NUMBER_FIELD),
            expiration = if (json.isNull(EXPIRATION_FIELD)) exp.toLong() else json.getLong(EXPIRATION_FIELD),
            qrCodeUrl = json.optNullableString(QR_CODE_URL_FIELD),
            expiresAt = json.optNullableString(EXPIRES_AT_FIELD),
            reference = json.optNullableString(REFERENCE_FIELD),
            entity = json.optNullableString(ENTITY_FIELD),
            backendCallbackUrl = json.optNullableString(BACKEND_CALLBACK_URL_FIELD),
            primerTransactionId = json.optNullableString(PRIMER_TRANSACTION_ID_FIELD),
            paymentMethodType = json.optNullableString(PAYMENT_METHOD_TYPE_FIELD),
            transactionNumber = json.optNullableString(TRANSACTION_NUMBER_FIELD),
            completeUrl = json.optNullableString(COMPLETE_URL_FIELD),
            customerReference = json.optNullableString(CUSTOMER_REFERENCE_FIELD),
            stripeClientSecret = json.optNullableString(STRIPE_CLIENT_SECRET_FIELD),
            couponCode = json.optNullableString("couponCode"),
            retailerName = json.optNullableString("retailerName"),
        )
    }

    /**
     * Each value is the exact payload key read; changing one makes the deserializer look for a
     * different key.
     */
    private companion object {
        const val CONFIGURATION_URL_FIELD = "configurationUrl"
        const val ANALYTICS_URL_V2_FIELD = "analyticsUrlV2"
        const val INTENT_FIELD = "intent"
        const val ACCESS_TOKEN_FIELD = "accessToken"
        const val EXP_FIELD = "exp"
        const val STATUS_URL_FIELD = "statusUrl"
        const val REDIRECT_URL_FIELD = "redirectUrl"
        const val QR_CODE_FIELD = "qrCode"
        const val ACCOUNT_NUMBER_FIELD = "accountNumber"
        const val EXPIRATION_FIELD = "expiration"
        const val QR_CODE_URL_FIELD = "qrCodeUrl"
        const val EXPIRES_AT_FIELD = "expiresAt"
        const val REFERENCE_FIELD = "reference"
        const val ENTITY_FIELD = "entity"
        const val BACKEND_CALLBACK_URL_FIELD = "backendCallbackUrl"
        const val PRIMER_TRANSACTION_ID_FIELD = "primerTransactionId"
        const val PAYMENT_METHOD_TYPE_FIELD = "paymentMethodType"
        const val TRANSACTION_NUMBER_FIELD = "transactionNumber"
        const val COMPLETE_URL_FIELD = "completeUrl"
        const val CUSTOMER_REFERENCE_FIELD = "customerReference"
        const val STRIPE_CLIENT_SECRET_FIELD = "stripeClientSecret"
    }
}
