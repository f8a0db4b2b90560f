package io.primer.android.internal

/**
 * The checkout event that asks for a payment method's redirect page to be opened; the buyer comes
 * back to [returnUrl].
 */
internal data class OnWebRedirect(
    val title: String,
    val paymentMethodType: String,
    val redirectUrl: String,
    val statusUrl: String,
    val returnUrl: String
) : BaseAction(ActionType.ON_REDIRECT) {
    /**
     * Hand-written so the output reads OnRedirect and lists all five fields.
     */
    override fun toString(): String =
        "OnRedirect(title=$title, paymentMethodType=$paymentMethodType, redirectUrl=$redirectUrl, " +
            "statusUrl=$statusUrl, returnUrl=$returnUrl)"
}
