package io.primer.android.internal

/**
 * Needs no lookups; builds the publishable key rule.
 */
internal object CurrencyFormatFactory : () -> ValidStripePublishableKeyRule {
    override fun invoke(): ValidStripePublishableKeyRule = ValidStripePublishableKeyRule()
}
