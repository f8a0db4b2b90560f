package io.primer.android.internal

/**
 * Fails when no Stripe publishable key is configured, since the bank account collection cannot
 * start without one.
 */
internal class ValidStripePublishableKeyRule : ResultMapper<String?, ValidationResult> {
    override fun map(t: String?): ValidationResult = if (!t.isNullOrBlank()) {
        MandateValidationSuccess
    } else {
        Failure(
            IllegalValueException(
                StripeMandateField.STRIPE_PUBLISHABLE_KEY,
                "Required value for ${StripeMandateField.STRIPE_PUBLISHABLE_KEY.key} was null or blank."
            )
        )
    }
}
