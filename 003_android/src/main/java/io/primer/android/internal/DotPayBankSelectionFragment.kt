/*
 * Shows Dotpay's bank selection screen. The fragment inflates its own layout and hands the nested
 * base bank-selection binding to BanksView as baseBinding.
 */
package io.primer.android.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.primer.android.databinding.FragmentDotpayBankSelectionBinding

/** Dotpay's bank selection, with its search bar. */
class DotPayBankSelectionFragment : BanksView() {

    private var binding by ViewBindingFactory.createBinding<FragmentDotpayBankSelectionBinding>(this)

    /**
     * Read through binding, so it relies on onCreateView having assigned binding first.
     */
    override val baseBinding by ViewBindingFactory.createBinding(this) { binding.baseBankSelection }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDotpayBankSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }
}
