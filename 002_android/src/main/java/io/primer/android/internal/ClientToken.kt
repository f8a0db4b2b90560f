package io.primer.android.internal

/**
 * Only intent, accessToken and exp are required. The other fields may be absent.
 */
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
    val expiration: String?,
    val qrCodeUrl: String?,
    val expiresAt: String?,
    val reference: String?,
    val entity: String?,
    val backendCallbackUrl: String?,
    val primerTransactionId: String?
) : DeserializedModel {

    companion object {

        @JvmField
        val DESERIALIZER: JSONDeserializer<ClientToken> = ClientTokenDeserializer()
    }
}
