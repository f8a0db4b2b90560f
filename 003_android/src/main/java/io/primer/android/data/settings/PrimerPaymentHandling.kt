package io.primer.android.data.settings

/**
 * AUTO lets the SDK create and resume payments itself; MANUAL hands the token to the merchant.
 */
enum class PrimerPaymentHandling {
    AUTO,
    MANUAL
}
