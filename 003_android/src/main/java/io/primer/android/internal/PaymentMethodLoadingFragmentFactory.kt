/*
 * Returns a new PaymentMethodLoadingFragment on every invoke, for use wherever a no-argument
 * fragment producer is expected.
 */
package io.primer.android.internal

internal class PaymentMethodLoadingFragmentFactory(
    private val receiver: PaymentMethodLoadingFragmentHost
) : () -> PaymentMethodLoadingFragment {
    override fun invoke(): PaymentMethodLoadingFragment {
        return PaymentMethodLoadingFragment()
    }
}
