/*
 * Builds a new, argument-less LoadingFragment on every invocation.
 */
package io.primer.android.internal

internal class PaymentMethodLoadingFragmentFactory(
    private val receiver: LoadingFragmentFactory
) : () -> LoadingFragment {
    override fun invoke(): LoadingFragment = LoadingFragment()
}
