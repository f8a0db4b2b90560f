package io.primer.android.analytics.data.models

/**
 * One network call event. A start and its end share [id]. An end carries the status code, or
 * null when the call failed without a response; [errorId] holds the error body of a failed
 * response or the stack trace of a failed call.
 */
internal data class NetworkCallProperties(
    val type: NetworkCallType,
    val id: String,
    val url: String,
    val method: String,
    val responseCode: Int? = null,
    val errorId: String? = null,
)
