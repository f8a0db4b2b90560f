package io.primer.android.internal

/** Which success the checkout shows: a payment's, or a payment method added to the vault. */
enum class SuccessType {
    DEFAULT,
    ADDED_PAYMENT_METHOD,
}
