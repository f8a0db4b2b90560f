package io.primer.android.internal

/** Why the drop-in sheet was closed. */
internal enum class Cancellation {
    DISMISSED_BY_USER,
    DISMISSED_BY_MERCHANT,
}
