package io.primer.android.internal

/**
 * A module's data source over the SDK's HTTP client; the modules that register it share the one
 * client of the network module.
 */
internal class HttpDataSource(
    val httpClient: PrimerHttpClient,
)
