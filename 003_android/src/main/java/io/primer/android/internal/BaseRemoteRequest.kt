/*
 * Pairs the configuration response with an untyped payload, which may be null.
 */
package io.primer.android.internal

internal data class BaseRemoteRequest(
    val configuration: ConfigurationDataResponse,
    val data: Any?
)
