package io.primer.android.internal

/**
 * The Stripe ACH inputs that validation rules check; [key] is the name reported when one fails.
 */
internal enum class StripeMandateField(val key: String) : ValidationKey {
    STRIPE_MANDATE_DATA("stripeOptions.mandateData"),
    STRIPE_PUBLISHABLE_KEY("stripePublishableKey"),
}
