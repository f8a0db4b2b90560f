/*
 * Reads the access token and client id from the provider's current client token on every call,
 * without caching either value.
 */
package io.primer.android.internal

internal class ClientTokenAccessor(
    private val clientTokenDataSource: ClientTokenProvider
) {

    fun getClientToken(): String {
        return clientTokenDataSource.clientToken.accessToken
    }

    fun getClientId(): String {
        return clientTokenDataSource.clientToken.clientId
    }
}
