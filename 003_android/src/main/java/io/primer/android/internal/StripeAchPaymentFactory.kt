/*
 * Builds the Stripe ACH payment interactor by wrapping the given dependencies in a
 * StripeAchPaymentDelegate. It returns a StripeAchPaymentInteractor when the Stripe bank account
 * collector class can be loaded. Otherwise it returns a FailureResult that carries an explanatory
 * IllegalStateException. Every create call repeats the class check.
 */
package io.primer.android.internal

internal class StripeAchPaymentFactory(
    val type: String,
    val eventDispatcher: EventDispatcher,
    val paymentResultRepository: PaymentResultRepository,
    val checkoutErrorEventResolver: BaseErrorEventResolver,
    val completeStripeAchPaymentSessionDelegate: CompleteStripeAchPaymentSessionDelegate,
    val stripeAchMandateTimestampLoggingDelegate: StripeAchMandateTimestampLoggingDelegate
) {

    fun create(): PaymentInteractor = StripeAchPaymentDelegate(
        type,
        eventDispatcher,
        paymentResultRepository,
        checkoutErrorEventResolver,
        completeStripeAchPaymentSessionDelegate,
        stripeAchMandateTimestampLoggingDelegate
    ).run {
        if (isStripeSdkAvailable()) {
            StripeAchPaymentInteractor(this)
        } else {
            val exception = IllegalStateException(
                "WARNING!\n" +
                    "Stripe configuration has been found but dependency 'io.primer:stripe-android'" +
                    " is missing. " +
                    "Add `io.primer:stripe-android' in your project so you can perform " +
                    "payments with Stripe."
            )
            // A missing dependency comes back as a returned result and is not thrown here, so
            // callers see it through the interactor.
            FailureResult(exception)
        }
    }

    private fun isStripeSdkAvailable() = try {
        // Class.forName throws ClassNotFoundException when the class is not on the classpath, and
        // that becomes false.
        Class.forName(STRIPE_BANK_ACCOUNT_ACTIVITY_CLASS_NAME)
        true
    } catch (exception: ClassNotFoundException) {
        false
    }

    companion object {
        private const val STRIPE_BANK_ACCOUNT_ACTIVITY_CLASS_NAME =
            "io.primer.android.stripe.StripeBankAccountCollectorActivity"
    }
}
