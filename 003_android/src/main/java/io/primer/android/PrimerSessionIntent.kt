package io.primer.android

/**
 * What a session is opened for: paying now, or saving a payment method for later.
 */
enum class PrimerSessionIntent {
    CHECKOUT,
    VAULT
}
