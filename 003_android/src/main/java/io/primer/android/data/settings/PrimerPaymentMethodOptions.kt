package io.primer.android.data.settings

/**
 * redirectScheme is the app's deeplink scheme for returning from redirects; null when the app
 * sets none.
 */
data class PrimerPaymentMethodOptions(
    var redirectScheme: String? = null,
    var klarnaOptions: PrimerKlarnaOptions = PrimerKlarnaOptions(),
    var stripeOptions: PrimerStripeOptions = PrimerStripeOptions(),
)
