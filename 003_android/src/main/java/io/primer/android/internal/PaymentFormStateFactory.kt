/*
 * Function object that creates a fresh PaymentFormState on each call. The companion exposes a
 * shared instance.
 */
package io.primer.android.internal

internal class PaymentFormStateFactory : () -> PaymentFormState {
    override fun invoke(): PaymentFormState = PaymentFormState()

    companion object {
        val instance = PaymentFormStateFactory()
    }
}
