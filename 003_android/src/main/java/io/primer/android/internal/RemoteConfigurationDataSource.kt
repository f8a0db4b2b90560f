package io.primer.android.internal

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Fetches the session's configuration from the configuration URL of the client token, with the
 * payment methods' display metadata. The response headers come along with it (the session cache
 * TTL is read from them).
 */
internal class RemoteConfigurationDataSource(
    val httpClient: PrimerHttpClient,
) {
    suspend fun get(configurationUrl: String): ResultWrapper<ConfigurationDataResponse> {
        // An unparsable URL is passed on unchanged, so the client reports it as InvalidUrlException.
        val url = configurationUrl.toHttpUrlOrNull()
            ?.newBuilder()
            ?.addQueryParameter(WITH_DISPLAY_METADATA, true.toString())
            ?.build()
            ?.toString()
            ?: configurationUrl
        return httpClient.suspendGet(url, ConfigurationDataResponse::class.java)
    }

    private companion object {
        const val WITH_DISPLAY_METADATA = "withDisplayMetadata"
    }
}
