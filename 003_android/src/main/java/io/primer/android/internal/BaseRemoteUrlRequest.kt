/*
 * Pairs a target URL with an optional request payload, which is null when none is sent.
 */
package io.primer.android.internal

internal data class BaseRemoteUrlRequest(
    val url: String,
    val data: RequestPayload?
)
