package io.primer.android.internal

/**
 * Holds an HttpClientHolder and adds no behaviour of its own.
 */
internal class HttpClientDataSource(
    val httpClient: HttpClientHolder
)
