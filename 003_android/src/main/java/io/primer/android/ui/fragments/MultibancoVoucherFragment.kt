package io.primer.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import io.primer.android.R
import io.primer.android.databinding.PrimerFragmentMultibancoPaymentBinding
import io.primer.android.domain.payments.additionalInfo.MultibancoCheckoutAdditionalInfo

/** The drop-in's Multibanco voucher: the entity and reference the buyer pays, and by when. */
internal class MultibancoVoucherFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PrimerFragmentMultibancoPaymentBinding.inflate(inflater, container, false)
        val args = requireArguments()
        binding.tvTitleComplete.setText(R.string.completeYourPayment)
        binding.tvDescription.setText(R.string.multibancoCompleteDescription)
        binding.tvLabelEntity.setText(R.string.multibanco_entity)
        binding.tvValueEntity.text = args.getString(ENTITY)
        binding.tvLabelReference.setText(R.string.multibanco_reference)
        binding.tvValueReference.text = args.getString(REFERENCE)
        binding.tvLabelDueDate.setText(R.string.multibanco_due_date)
        binding.tvValueDueDate.text = args.getString(EXPIRES_AT)
        binding.llAmountSection.visibility = View.GONE
        return binding.root
    }

    companion object {
        private const val ENTITY = "ENTITY"
        private const val REFERENCE = "REFERENCE"
        private const val EXPIRES_AT = "EXPIRES_AT"

        fun newInstance(voucher: MultibancoCheckoutAdditionalInfo) = MultibancoVoucherFragment().apply {
            arguments = Bundle().apply {
                putString(ENTITY, voucher.entity)
                putString(REFERENCE, voucher.reference)
                putString(EXPIRES_AT, voucher.expiresAt)
            }
        }
    }
}
