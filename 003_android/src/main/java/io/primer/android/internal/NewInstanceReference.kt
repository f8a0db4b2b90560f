/*
 * Creates a new DotPayBankSelectionFragment, without arguments, each time it is invoked.
 */
package io.primer.android.internal

internal class NewInstanceReference(
    private val receiver: DotPayBankSelectionFactory
) : () -> DotPayBankSelectionFragment {
    override fun invoke() = DotPayBankSelectionFragment()
}
