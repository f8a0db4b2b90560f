/*
 * Suspend function that hands a checkout state to the handler's payment method data helper and
 * returns its result.
 */
package io.primer.android.internal

internal class PaymentMethodContinuation(
    private val holder: ResumePaymentHandler,
) : suspend (CheckoutState) -> Any? {
    override suspend fun invoke(state: CheckoutState): Any? =
        holder.paymentMethodDataHelper.getPaymentMethodData(state)
}
