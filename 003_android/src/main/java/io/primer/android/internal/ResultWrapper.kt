package io.primer.android.internal

/**
 * A deserialized response body together with the response headers (name to values), so callers
 * can read headers such as the session cache TTL as well as the body.
 */
data class ResultWrapper<T>(
    val value: T,
    val headers: Map<String, List<String>>,
)
