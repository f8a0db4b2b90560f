/*
 * Holds the values decoded from a client token: endpoint URLs, the access token, expiry fields and
 * payment-method data such as QR code, account number or coupon code. The companion offers a JSON
 * deserializer and a parser that builds an instance from the encoded string.
 */
package io.primer.android.internal

internal data class ClientToken(
    val configurationUrl: String?,
    val analyticsUrlV2: String?,
    val intent: String,
    val accessToken: String,
    val exp: Int,
    val statusUrl: String?,
    val redirectUrl: String?,
    val qrCode: String?,
    val accountNumber: String?,
    val expiration: Long,
    val qrCodeUrl: String?,
    val expiresAt: String?,
    val reference: String?,
    val entity: String?,
    val backendCallbackUrl: String?,
    val primerTransactionId: String?,
    val paymentMethodType: String? = null,
    val transactionNumber: String? = null,
    val completeUrl: String? = null,
    val customerReference: String? = null,
    val stripeClientSecret: String? = null,
    val couponCode: String? = null,
    val retailerName: String? = null
) : DeserializedModel {

    companion object {

        @JvmField
        val A: JSONObjectDeserializer<ClientToken> = ClientTokenDeserializer()

        /**
         * Parses a base64url client token; throws when it is invalid or expired.
         */
        fun fromEncodedString(encoded: String): ClientToken = AccessTokenParser.parseAccessToken(encoded)
    }
}
