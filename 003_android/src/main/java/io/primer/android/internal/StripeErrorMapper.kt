package io.primer.android.internal

import io.primer.android.domain.error.models.PrimerError
import io.primer.android.stripe.exceptions.StripePublishableKeyMismatchException
import io.primer.android.stripe.exceptions.StripeSdkException

/**
 * Maps the failures of the Stripe bank account collection; anything else gets the default mapping.
 */
internal class StripeErrorMapper : ExceptionErrorMapper() {
    override fun toPrimerError(throwable: Throwable): PrimerError = when (throwable) {
        is StripePublishableKeyMismatchException ->
            InvalidValueError(StripeMandateField.STRIPE_PUBLISHABLE_KEY, throwable.message)

        is StripeSdkException -> StripeSdkError(throwable.message.orEmpty())
        else -> super.toPrimerError(throwable)
    }
}
