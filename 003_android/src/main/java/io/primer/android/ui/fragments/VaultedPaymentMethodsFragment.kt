/*
 * Lists the customer's saved methods in a RecyclerView fed by the view model's
 * vaultedPaymentMethods. The fragment's editing flag is shared with the inner Adapter, whose
 * getItemViewType reads it. Each toggle is followed by notifyDataSetChanged, which rebinds every
 * row with either the choosing layout or the delete layout. Leaving the screen and choosing a
 * method both go through viewModel.viewStatus.
 */
package io.primer.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import io.primer.android.R
import io.primer.android.databinding.FragmentVaultedPaymentMethodsBinding
import io.primer.android.databinding.PaymentMethodItemVaultBinding
import io.primer.android.databinding.VaultedPaymentMethodCardBinding
import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod
import io.primer.android.internal.PrimerViewModel
import io.primer.android.internal.SdkContainerProvider
import io.primer.android.internal.FragmentPrimerViewModelResolver
import io.primer.android.internal.ViewStatus

/**
 * The customer's saved payment methods ("See all" on the sheet): a tap chooses the one to pay with and
 * goes back to the sheet; "Edit" shows each with its delete button, "Done" leaves editing.
 */
internal class VaultedPaymentMethodsFragment : Fragment(), SdkContainerProvider {

    private val viewModel by lazy { FragmentPrimerViewModelResolver(this, this)() as PrimerViewModel }
    /**
     * The adapter reads this through the inner class; changing it without notifying the adapter
     * leaves the old row layouts on screen.
     */
    private var editing = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentVaultedPaymentMethodsBinding.inflate(inflater, container, false)
        val adapter = Adapter()
        binding.vaultRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.vaultRecyclerView.adapter = adapter
        // Keeps the flag, the two headers and the rows in step, so that only one header is visible
        // at a time.
        fun setEditing(value: Boolean) {
            editing = value
            binding.primerViewVaultedPaymentMethodsHeader.isVisible = !value
            binding.primerEditVaultedPaymentMethodsHeader.isVisible = value
            adapter.notifyDataSetChanged()
        }
        binding.editVaultedPaymentMethods.setOnClickListener { setEditing(true) }
        binding.editVaultedPaymentMethodsDone.setOnClickListener { setEditing(false) }
        // Back while editing only leaves edit mode and stays on this screen.
        binding.editVaultedPaymentMethodsGoBack.setOnClickListener { setEditing(false) }
        binding.vaultedPaymentMethodsGoBack.setOnClickListener { viewModel.viewStatus.value = ViewStatus.SELECT_PAYMENT_METHOD }
        viewModel.vaultedPaymentMethods.observe(viewLifecycleOwner) {
            // Replaces the whole list, and every change redraws all rows.
            adapter.methods = it
            adapter.notifyDataSetChanged()
        }
        return binding.root
    }

    /**
     * Holds either kind of row binding; onBindViewHolder picks its fields by the binding's type.
     */
    private class Holder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    /** The saved methods: to choose one (its check on the chosen), or, while editing, to delete one. */
    private inner class Adapter : RecyclerView.Adapter<Holder>() {
        var methods = emptyList<PrimerVaultedPaymentMethod>()

        override fun getItemCount() = methods.size

        /**
         * 1 is the delete row and 0 the choosing row; all rows share one type at any moment, since
         * the type depends only on editing.
         */
        override fun getItemViewType(position: Int) = if (editing) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val inflater = LayoutInflater.from(parent.context)
            return Holder(
                if (viewType == 1) VaultedPaymentMethodCardBinding.inflate(inflater, parent, false)
                else PaymentMethodItemVaultBinding.inflate(inflater, parent, false)
            )
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val method = methods[position]
            val data = method.paymentInstrumentData
            val title = data.network ?: method.paymentMethodType
            when (val binding = holder.binding) {
                is VaultedPaymentMethodCardBinding -> {
                    // Without last digits, an empty string takes their place in the description.
                    binding.itemDescription.text = getString(R.string.vaulted_card_description, title, data.last4Digits.orEmpty())
                    // The adapter's list is not changed here; the row stays until the observer
                    // receives a new list.
                    binding.itemDeleteButton.setOnClickListener { viewModel.deleteVaultedPaymentMethod(method) }
                }
                is PaymentMethodItemVaultBinding -> {
                    binding.titleLabel.text = title
                    binding.lastFourLabel.text = data.last4Digits?.let { getString(R.string.last_four, it) }
                    binding.expiryLabel.text = data.expirationMonth?.let { getString(R.string.expiry_date, it, data.expirationYear) }
                    // Marks the row whose id matches the view model's selected method; no row is
                    // marked when nothing is selected.
                    binding.checkIcon.isVisible = method.id == viewModel.selectedPaymentMethod()?.id
                    binding.root.setOnClickListener {
                        // The selection is set before the status switches back to the sheet.
                        viewModel.selectedSavedPaymentMethod.value = method
                        viewModel.viewStatus.value = ViewStatus.SELECT_PAYMENT_METHOD
                    }
                }
            }
        }
    }
}
