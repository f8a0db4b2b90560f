package io.primer.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import io.primer.android.CheckoutSheetActivity
import io.primer.android.R
import io.primer.android.components.ui.views.PrimerPaymentMethodViewFactory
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.primer_fragment_select_payment_method, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val methods = viewModel.paymentMethods.value.orEmpty()
        val darkMode = sdkContainer.resolve<PrimerTheme>().isDarkMode == true
        val groups = PaymentMethodGroupBuilder(viewModel.surcharges, viewModel.surchargeFormatter())
            .buildPaymentMethodGroups(
                requireContext(),
                PrimerPaymentMethodViewFactory(),
                ArrayList(methods.map { PaymentMethodDisplayMetadata.from(it.config, darkMode) }),
                methods,
            ) { (requireActivity() as CheckoutSheetActivity).selectPaymentMethod(it) }
        val list = view.findViewById<LinearLayout>(R.id.primer_sheet_payment_methods_list)
        groups.forEach { list.addView(it) }
    }
}
