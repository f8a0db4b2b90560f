package io.primer.android.internal

data class OnRedirect2(
    val title: String,
    val paymentMethodType: String,
    val redirectUrl: String,
    val statusUrl: String,
    val returnUrl: String
) : BaseEmptyAction4() {
    /**
     * Hand-written so the output reads OnRedirect and lists all five fields.
     */
    override fun toString(): String =
        "OnRedirect(title=$title, paymentMethodType=$paymentMethodType, redirectUrl=$redirectUrl, " +
            "statusUrl=$statusUrl, returnUrl=$returnUrl)"
}
