package io.primer.android.internal

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.primer.android.components.manager.vault.PrimerHeadlessUniversalCheckoutVaultManager
import io.primer.android.data.settings.internal.PrimerConfig
import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod
import java.util.Currency
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * The drop-in sheet's state: it loads the session's configuration (as the headless start does)
 * and holds the payment methods the drop-in can offer, with their surcharges.
 */
internal class PrimerViewModel(
    private val configurationFlow: ClientSessionConfigFlow,
    private val configurationRepository: ConfigurationRepository,
    private val actionInteractor: ActionInteractor,
    private val currencyAmountFormatter: CurrencyAmountFormatter,
    val config: PrimerConfig,
) : ViewModel(), CheckoutEventListener {

    /** The session's payment methods for the drop-in, once loaded. */
    val paymentMethods = MutableLiveData<List<BasePaymentMethodDescriptor>>()

    /** The customer's saved payment methods, once loaded (none when the session names no customer). */
    val vaultedPaymentMethods = MutableLiveData<List<PrimerVaultedPaymentMethod>>()

    /** What the sheet waits for. */
    val awaitingState = MutableLiveData<AwaitingState>()

    /** The surcharge of each payment method type that has one, once loaded. */
    val surcharges: Map<String, Int>
        get() = configurationRepository.getConfiguration().clientSession.surcharges

    /** Loads the configuration; its ConfigurationSuccessEvent, told while it loads, fills [paymentMethods]. */
    fun load() {
        DeeplinkQueue.listeners.add(this)
        viewModelScope.launch {
            try {
                configurationFlow(ClientTokenParams()).collect()
                loadVaultedPaymentMethods()
            } finally {
                DeeplinkQueue.listeners.remove(this@PrimerViewModel)
            }
        }
    }

    /** The saved methods of the session's customer, through the vault manager; nothing without a customer. */
    private suspend fun loadVaultedPaymentMethods() {
        val manager = runCatching { PrimerHeadlessUniversalCheckoutVaultManager.newInstance() }.getOrNull() ?: return
        manager.fetchVaultedPaymentMethods().getOrNull()?.let { vaultedPaymentMethods.postValue(it) }
    }

    override fun onEvent(e: BaseAction) {
        if (e is ConfigurationSuccessEvent) paymentMethods.postValue(e.paymentMethods)
    }

    /** Formats the surcharge labels in the session's currency. */
    fun surchargeFormatter() = SurchargeFormatter(
        actionInteractor,
        currencyAmountFormatter,
        Currency.getInstance(config.settings.order.currencyCode ?: "USD"),
    )

    override fun onCleared() {
        DeeplinkQueue.listeners.remove(this)
    }
}
