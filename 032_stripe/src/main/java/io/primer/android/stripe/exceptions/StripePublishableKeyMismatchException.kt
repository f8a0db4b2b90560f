/*
 * An exception that signals a Stripe publishable key mismatch.
 */
package io.primer.android.stripe.exceptions

class StripePublishableKeyMismatchException(override val message: String?) : Exception()
