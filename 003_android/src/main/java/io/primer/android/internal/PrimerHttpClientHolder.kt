package io.primer.android.internal

/**
 * Gives the headless components the SDK's HTTP client.
 */
internal class PrimerHttpClientHolder(
    val httpClient: PrimerHttpClient,
)
