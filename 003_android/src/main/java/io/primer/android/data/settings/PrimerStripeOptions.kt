package io.primer.android.data.settings

/**
 * mandateData is the mandate text shown for Stripe ACH. Headless integrations must set it;
 * drop-in accepts null. publishableKey is the merchant's Stripe key that Stripe's bank-account
 * collection starts with.
 */
data class PrimerStripeOptions(
    var mandateData: String? = null,
    var publishableKey: String? = null,
)
