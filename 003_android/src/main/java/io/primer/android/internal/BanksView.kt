package io.primer.android.internal

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.primer.android.CheckoutSheetActivity
import io.primer.android.banks.implementation.rpc.domain.BanksFilterInteractor
import io.primer.android.banks.implementation.rpc.domain.BanksInteractor
import io.primer.android.components.manager.banks.BanksCollectableData
import io.primer.android.components.manager.banks.BanksComponent
import io.primer.android.databinding.ErrorLoadingLayoutBinding
import io.primer.android.databinding.FragmentDotpayBankSelectionBinding
import io.primer.android.databinding.FragmentIdealBankSelectionBinding
import io.primer.android.domain.rpc.banks.models.IssuingBank
import io.primer.android.ui.components.SearchViewWidget
import io.primer.android.ui.settings.PrimerTheme
import kotlinx.coroutines.launch

/** The views that the iDEAL and Dotpay bank screens share. */
internal class BaseBankSelectionBinding(
    val banks: RecyclerView,
    val progressBar: ProgressBar,
    val errorLayout: ErrorLoadingLayoutBinding,
    val back: View,
    val searchBar: SearchViewWidget?,
)

internal val FragmentIdealBankSelectionBinding.baseBankSelection
    get() = BaseBankSelectionBinding(chooseBankRecyclerView, progressBar, errorLayout, paymentMethodBack, null)

internal val FragmentDotpayBankSelectionBinding.baseBankSelection
    get() = BaseBankSelectionBinding(chooseBankRecyclerView, progressBar, errorLayout, paymentMethodBack, searchBar)

/**
 * The drop-in's bank selection of a bank-issuer payment method (iDEAL, Dotpay): the method's banks
 * while they load, then listed (a search narrows them where the screen has a search bar), or the error
 * layout with "try again" when they can't be fetched. A tap on a bank pays from it through the bank
 * component (tokenized with the bank, then the method's redirect).
 */
abstract class BanksView : Fragment() {

    internal abstract val baseBinding: BaseBankSelectionBinding

    private val sdk get() = checkNotNull(DependencyRegistry.container)
    private val checkoutViewModel get() = (requireActivity() as CheckoutSheetActivity).checkoutViewModel()
    private val paymentMethodType get() = requireArguments().getString(PAYMENT_METHOD_TYPE).orEmpty()
    private val adapter = BanksAdapter()

    internal val state: PrimerTheme get() = sdk.resolve()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
        loadBanks()
    }

    protected open fun setupViews() {
        baseBinding.banks.layoutManager = LinearLayoutManager(requireContext())
        baseBinding.banks.adapter = adapter
        baseBinding.errorLayout.tryAgain.setOnClickListener { loadBanks() }
        baseBinding.back.setOnClickListener { checkoutViewModel.viewStatus.value = ViewStatus.SELECT_PAYMENT_METHOD }
        baseBinding.searchBar?.doAfterTextChanged { adapter.show(sdk.resolve<BanksFilterInteractor>()(it.toString())) }
    }

    /** Fetches the method's banks: the progress bar while they load, then the list or the error layout. */
    private fun loadBanks() {
        showState(loading = true, failed = false)
        viewLifecycleOwner.lifecycleScope.launch {
            sdk.resolve<BanksInteractor>()(paymentMethodType, checkoutViewModel.config.settings.locale.toLanguageTag())
                .onSuccess {
                    showState(loading = false, failed = false)
                    adapter.show(it)
                }
                .onFailure { showState(loading = false, failed = true) }
        }
    }

    private fun showState(loading: Boolean, failed: Boolean) = with(baseBinding) {
        progressBar.isVisible = loading
        errorLayout.root.isVisible = failed
        banks.isVisible = !loading && !failed
        searchBar?.isVisible = !loading && !failed
    }

    /** Pays from [bank]: the bank component checks it and goes on through the method's redirect. */
    private fun choose(bank: IssuingBank) {
        val component = BanksComponent.provide(requireActivity(), paymentMethodType, checkoutViewModel.config.intent.paymentMethodIntent)
        component.updateCollectedData(BanksCollectableData.BankId(bank.id))
        component.submit()
        (requireActivity() as CheckoutSheetActivity).showPaymentMethodLoading(paymentMethodType)
    }

    private class BankHolder(val view: TextView) : RecyclerView.ViewHolder(view)

    private inner class BanksAdapter : RecyclerView.Adapter<BankHolder>() {
        private var banks = emptyList<IssuingBank>()

        fun show(banks: List<IssuingBank>) {
            this.banks = banks
            notifyDataSetChanged()
        }

        override fun getItemCount() = banks.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BankHolder(
            TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        )

        override fun onBindViewHolder(holder: BankHolder, position: Int) {
            val bank = banks[position]
            holder.view.text = bank.name
            holder.view.isEnabled = !bank.disabled
            holder.view.setOnClickListener { choose(bank) }
        }
    }

    companion object {
        private const val PAYMENT_METHOD_TYPE = "paymentMethodType"

        /** The bank screen of [paymentMethodType]: Dotpay's, with its search bar, or iDEAL's. */
        internal fun newInstance(paymentMethodType: String): BanksView =
            (if (paymentMethodType == "ADYEN_DOTPAY") DotPayBankSelectionFragment() else IdealBankSelectionFragment())
                .apply { arguments = bundleOf(PAYMENT_METHOD_TYPE to paymentMethodType) }
    }
}
