package io.primer.android.analytics.data.models

/**
 * Whether a network call event marks the start or the end of a call.
 */
internal enum class NetworkCallType {
    REQUEST_START,
    REQUEST_END,
}
