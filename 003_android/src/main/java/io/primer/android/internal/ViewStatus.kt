package io.primer.android.internal

/** What the drop-in's sheet shows while its payment-method selection is open. */
internal enum class ViewStatus {
    SELECT_PAYMENT_METHOD,
    VIEW_VAULTED_PAYMENT_METHODS,
    VAULTED_PAYMENT_RECAPTURE_CVV,
}
