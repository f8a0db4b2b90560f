/*
 * Shows a bank selection screen that inflates its own layout, hands its nested base selection
 * binding to BanksView for the shared behaviour, and picks a logo variant by theme.
 */
package io.primer.android.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.primer.android.R
import io.primer.android.databinding.FragmentIdealBankSelectionBinding
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class IdealBankSelectionFragment : BanksView() {

    private var binding by ViewBindingFactory.createBinding<FragmentIdealBankSelectionBinding>(this)

    /**
     * The lambda reads binding, so it needs onCreateView to have assigned binding before it is
     * used.
     */
    override val baseBinding by ViewBindingFactory.createBinding(this) {
        binding.baseBankSelection
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentIdealBankSelectionBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun setupViews() {
        super.setupViews()
        binding.paymentMethodIcon.setImageResource(
            if (state.isDarkMode == true) {
                R.drawable.ic_logo_ideal_dark
            } else {
                R.drawable.ic_logo_ideal_light
            }
        )
    }

    companion object
}
