/*
 * Fetches the currency formats for a core URL, keeping only the parsed body.
 */
package io.primer.android.internal

/**
 * GET {coreUrl}/currency-formats.
 */
internal class RemoteCurrencyFormatDataSource(
    private val httpClient: PrimerHttpClient,
) {
    /**
     * Response headers are dropped; failures propagate.
     */
    suspend fun get(coreUrl: String): CurrencyFormatDataResponse =
        httpClient.suspendGet("$coreUrl/currency-formats", CurrencyFormatDataResponse::class.java).value
}
