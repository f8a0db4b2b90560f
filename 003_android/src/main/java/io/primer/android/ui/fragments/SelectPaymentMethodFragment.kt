package io.primer.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import io.primer.android.CheckoutSheetActivity
import io.primer.android.components.ui.views.PrimerPaymentMethodViewFactory
import io.primer.android.databinding.FragmentSelectPaymentMethodBinding
import io.primer.android.internal.CurrencyAmountFormatter
import io.primer.android.internal.CurrencyFormatParams
import io.primer.android.internal.PaymentMethodDisplayMetadata
import io.primer.android.internal.PaymentMethodGroupBuilder
import io.primer.android.internal.PrimerViewModel
import io.primer.android.internal.SdkContainerProvider
import io.primer.android.internal.ViewModelResolver2
import io.primer.android.internal.resolve
import io.primer.android.ui.settings.PrimerTheme

/**
 * The drop-in's payment-method selection: a button for each payment method of the session, in
 * groups by surcharge; a tap starts that method's flow.
 */
internal class SelectPaymentMethodFragment : Fragment(), SdkContainerProvider {

    private val viewModel by lazy { ViewModelResolver2(this, this)() as PrimerViewModel }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSelectPaymentMethodBinding.inflate(inflater, container, false)
        binding.primerSheetTitle.text = viewModel.config.getMonetaryAmount()
            ?.let { sdkContainer.resolve<CurrencyAmountFormatter>().execute(CurrencyFormatParams(it)) }
        val methods = viewModel.paymentMethods.value.orEmpty()
        val darkMode = sdkContainer.resolve<PrimerTheme>().isDarkMode == true
        val groups = PaymentMethodGroupBuilder(viewModel.surcharges, viewModel.surchargeFormatter())
            .buildPaymentMethodGroups(
                requireContext(),
                PrimerPaymentMethodViewFactory(),
                ArrayList(methods.map { PaymentMethodDisplayMetadata.from(it.config, darkMode) }),
                methods,
            ) { (requireActivity() as CheckoutSheetActivity).selectPaymentMethod(it) }
        groups.forEach { binding.primerSheetPaymentMethodsList.addView(it) }
        return binding.root
    }
}
