/*
 * Error tied to a payment method type and session intent, exposing itself as the public error.
 */
package io.primer.android.internal

import io.primer.android.PrimerSessionIntent

internal class PaymentMethodSessionError(
    private val paymentMethodType: String,
    private val intent: PrimerSessionIntent
) : PaymentMethodError() {

    fun getPaymentMethodType(): String = paymentMethodType

    fun getIntent(): PrimerSessionIntent = intent

    /**
     * Rebuilt on each read from errorId and the type.
     */
    override val context: AnalyticsContext
        get() = ErrorAnalyticsContext(errorId, paymentMethodType)

    override val exposedError = this
}
