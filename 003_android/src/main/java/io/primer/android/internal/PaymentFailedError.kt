/*
 * A payment failure that carries the payment id, status and method type. Its analytics context
 * pairs errorId with the method type.
 */
package io.primer.android.internal

internal data class PaymentFailedError(
    public val paymentId: String,
    public val paymentStatus: PaymentDataStatus,
    public val paymentMethodType: String
) : PaymentError() {
    override val context =
        ErrorAnalyticsContext(errorId, paymentMethodType)
}
