/*
 * Writes a debug log line, through the delegate's log reporter, naming the payment method token
 * being paid with.
 */
package io.primer.android.internal

internal class PaymentTokenLogLambda(
    private val paymentDelegate: CreatePaymentDelegate,
    private val tokenHolder: PaymentMethodToken,
) {

    fun log() {
        paymentDelegate.logReporter.debug(
            "Creating payment for payment method token: ${tokenHolder.token}"
        )
    }
}
