package io.primer.android.internal

/**
 * Versions sent in the X-Api-Version header of the endpoints that require one.
 */
internal enum class ApiVersion(val value: String) {
    PAYMENT_INSTRUMENTS_VERSION("2.2"),
    PAYMENTS_VERSION("2.2"),
}
