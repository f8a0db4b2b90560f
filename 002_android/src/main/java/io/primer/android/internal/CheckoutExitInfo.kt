package io.primer.android.internal

/**
 * Model for checkout exit
 * @param reason the reason the checkout was exited.
 */
data class CheckoutExitInfo(
    val reason: ErrorPayload
)
