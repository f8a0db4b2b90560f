package io.primer.android.internal

/**
 * The rules a Stripe ACH payment must pass: a configured publishable key and, for headless
 * integrations, the mandate text.
 */
internal class StripeValidationRules(
    val publishableKeyRule: ValidStripePublishableKeyRule,
    val mandateDataRule: StripeMandateValidator,
)
