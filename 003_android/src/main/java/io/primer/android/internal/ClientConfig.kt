package io.primer.android.internal

/**
 * What the payment method modules are initialised with, taken from the settings once: the app's
 * deeplink scheme for returning from redirects (null when the app set none) and whether webhook
 * events of web payment methods are parsed (only with automatic payment handling).
 */
internal data class ClientConfig(
    val redirectScheme: String?,
    val shouldParseWebPaymentMethodWebhookEvents: Boolean,
)
