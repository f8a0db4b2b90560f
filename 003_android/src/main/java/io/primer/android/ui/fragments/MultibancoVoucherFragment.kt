/*
 * Reads the client token from the fragment's arguments and asks MultibancoPaymentScreen, built
 * with the settings' theme, for the screen model. The labels and values are filled from the first
 * model it emits, and the amount section is hidden. The binding is not kept as a field; only the
 * coroutine holds it.
 */
package io.primer.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import io.primer.android.R
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.databinding.PrimerFragmentMultibancoPaymentBinding
import io.primer.android.internal.ClientToken
import io.primer.android.internal.MultibancoPaymentScreen
import io.primer.android.internal.PaymentScreenModel
import io.primer.android.internal.SdkContainerProvider
import io.primer.android.internal.resolve
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The drop-in's Multibanco voucher: the screen that [MultibancoPaymentScreen] gives for the pending
 * payment's client token, the entity and reference the buyer pays, and by when.
 */
internal class MultibancoVoucherFragment : Fragment(), SdkContainerProvider {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PrimerFragmentMultibancoPaymentBinding.inflate(inflater, container, false)
        val theme = sdkContainer.resolve<PrimerSettings>().uiOptions.theme
        // A missing argument is read as an empty string and still decoded.
        val clientToken = ClientToken.fromEncodedString(requireArguments().getString(CLIENT_TOKEN).orEmpty())
        // Only the first emitted model is used; the coroutine runs in the view's lifecycle, so it
        // stops if the view is destroyed before the model arrives.
        viewLifecycleOwner.lifecycleScope.launch { bind(binding, MultibancoPaymentScreen(theme, clientToken).get().first()) }
        return binding.root
    }

    private fun bind(binding: PrimerFragmentMultibancoPaymentBinding, screen: PaymentScreenModel) {
        // A null resource leaves the title, or below it the description, without text.
        binding.tvTitleComplete.text = screen.titleRes?.let(::getString)
        binding.tvDescription.text = screen.descriptionRes?.let(::getString)
        binding.tvLabelEntity.setText(R.string.multibanco_entity)
        binding.tvValueEntity.text = screen.entity
        binding.tvLabelReference.setText(R.string.multibanco_reference)
        binding.tvValueReference.text = screen.reference
        binding.tvLabelDueDate.setText(R.string.multibanco_due_date)
        binding.tvValueDueDate.text = screen.expiresAt
        // The amount section is never shown on this screen.
        binding.llAmountSection.visibility = View.GONE
    }

    companion object {
        private const val CLIENT_TOKEN = "CLIENT_TOKEN"

        /** The voucher of the pending payment whose client token is [clientToken]. */
        fun newInstance(clientToken: String) =
            MultibancoVoucherFragment().apply { arguments = bundleOf(CLIENT_TOKEN to clientToken) }
    }
}
