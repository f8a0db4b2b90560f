/*
 * Function object that, when invoked, delegates to the handler's handleActionContinue and returns
 * its selected payment method behaviour.
 */
package io.primer.android.internal

import io.primer.android.payment.SelectedPaymentMethodBehaviour

internal class HandleActionContinueReference(private val receiver: PaymentBehaviourHandler) :
    () -> SelectedPaymentMethodBehaviour {
    override fun invoke() = receiver.handleActionContinue()
}
