/*
 * Fragment for the iDEAL bank selection screen that inflates its own view binding and exposes it
 * to the base class as a BaseBankSelectionBinding. It gets its view model from Koin and, after the
 * base logo update, sets the iDEAL logo that matches the theme.
 */
package io.primer.android.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.primer.android.R
import kotlinx.coroutines.ExperimentalCoroutinesApi
import org.koin.androidx.viewmodel.ext.android.viewModel

@ExperimentalCoroutinesApi
internal class IdealBankSelectionFragment : BaseFragment() {

    private var binding by viewBindings<FragmentIdealBankSelectionBinding>()
    override val baseBinding: BaseBankSelectionBinding by viewBindings { binding.toBaseBankSelectionBinding() }
    override val viewModel: BankSelectionViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework attaches the returned root view
        // itself.
        binding = FragmentIdealBankSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun updateLogo() {
        // The base update runs first so that the icon set here is the one that remains.
        super.updateLogo()
        binding.paymentMethodIcon.setImageResource(
            if (theme.isDarkMode == true) {
                R.drawable.ic_logo_ideal_dark
            } else {
                R.drawable.ic_logo_ideal_light
            }
        )
    }

    companion object {
        fun newInstance() = IdealBankSelectionFragment()
    }
}
