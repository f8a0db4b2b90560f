package io.primer.android.internal

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.primer.android.components.manager.vault.PrimerHeadlessUniversalCheckoutVaultManager
import io.primer.android.components.manager.vault.PrimerVaultedCardAdditionalData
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

    /** What the sheet's selection shows: the methods, the saved ones, or the CVV asked for again. */
    val viewStatus = MutableLiveData(ViewStatus.SELECT_PAYMENT_METHOD)

    /** The saved method the buyer would pay with (the first one until another is chosen). */
    val selectedSavedPaymentMethod = MutableLiveData<PrimerVaultedPaymentMethod?>()

    private var vaultManager: PrimerHeadlessUniversalCheckoutVaultManager? = null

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
        vaultManager = manager
        manager.fetchVaultedPaymentMethods().getOrNull()?.let { methods ->
            val selected = selectedSavedPaymentMethod.value
            selectedSavedPaymentMethod.postValue(methods.firstOrNull { it.id == selected?.id } ?: methods.firstOrNull())
            vaultedPaymentMethods.postValue(methods)
        }
    }

    fun selectedPaymentMethod(): PrimerVaultedPaymentMethod? = selectedSavedPaymentMethod.value

    /** A saved card whose CVV the session's card options ask for again (`captureVaultedCardCvv`). */
    fun isCvvRecaptureRequired(): Boolean {
        val method = selectedPaymentMethod() ?: return false
        return method.paymentMethodType == "PAYMENT_CARD" && paymentMethods.value.orEmpty()
            .any { it.config.type == "PAYMENT_CARD" && it.config.options?.optBoolean("captureVaultedCardCvv") == true }
    }

    /** Pays with the saved [method] (its CVV given again when [cvv] is set) through the vault manager. */
    fun exchangePaymentMethodToken(method: PrimerVaultedPaymentMethod, cvv: String? = null) =
        checkNotNull(vaultManager).startPaymentFlow(method.id, cvv?.let(::PrimerVaultedCardAdditionalData))

    /** The problems of [cvv] for the saved [method]; none when it can be paid with. */
    suspend fun validateCvv(method: PrimerVaultedPaymentMethod, cvv: String) =
        checkNotNull(vaultManager).validate(method.id, PrimerVaultedCardAdditionalData(cvv)).getOrThrow()

    /** Deletes the saved [method] and lists the customer's saved methods again. */
    fun deleteVaultedPaymentMethod(method: PrimerVaultedPaymentMethod) {
        viewModelScope.launch {
            checkNotNull(vaultManager).deleteVaultedPaymentMethod(method.id)
            loadVaultedPaymentMethods()
        }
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
