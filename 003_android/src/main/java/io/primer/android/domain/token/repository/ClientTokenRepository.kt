/*
 * Internal contract exposing a ClientTokenIntent, nullable status URL, redirect URL and QR code
 * strings, and a client token setter declared to throw IllegalArgumentException.
 */
package io.primer.android.domain.token.repository

import io.primer.android.data.token.model.ClientTokenIntent

internal interface ClientTokenRepository {

    val clientTokenIntent: ClientTokenIntent
    val statusUrl: String?
    val redirectUrl: String?
    val qrCode: String?

    @Throws(IllegalArgumentException::class)
    fun setClientToken(clientToken: String)
}
