package io.primer.android.data.settings

/**
 * mandateData is the mandate text shown for Stripe ACH. Headless integrations must set it;
 * drop-in accepts null.
 */
data class PrimerStripeOptions(
    var mandateData: String? = null
)
