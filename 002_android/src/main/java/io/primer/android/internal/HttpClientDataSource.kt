package io.primer.android.internal

/**
 * Holds a PrimerHttpClient and adds no behaviour of its own.
 */
internal class HttpClientDataSource(
    val httpClient: PrimerHttpClient
)
