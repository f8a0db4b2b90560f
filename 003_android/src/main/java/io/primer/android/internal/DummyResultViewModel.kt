/*
 * Holds the state of the test payment result flow as LiveData for screens to observe.
 * setSelectedPaymentMethod stores the method and resets processing and status, publishing the
 * method's input elements. It is expected before launchDeeplink, which runs DeeplinkCoroutine
 * against this model inside viewModelScope. hasNonBlankInput reads the stored method's JSON to
 * tell whether an input field has a usable value.
 */
package io.primer.android.internal

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import io.primer.android.data.settings.internal.PrimerConfig

import kotlinx.coroutines.launch

internal class DummyResultViewModel(
    val config: PrimerConfig,
    val tokenizationInteractor: TokenizationFlowHandler,
    val asyncPaymentMethodDeeplinkInteractor: AsyncPaymentMethodDeeplinkInteractor,
) : ViewModel(),
    SdkContainerProvider {
    val processingLiveData = MutableLiveData(false)

    val errorLiveData = MutableLiveData<PrimerError>()

    val resultLiveData = MutableLiveData<PrimerCheckoutData>()

    val statusLiveData = MutableLiveData(PaymentStatus.NONE)

    val eventLiveData = MutableLiveData<PrimerHeadlessUniversalCheckoutEvent>()

    val elementsLiveData =
        MutableLiveData<List<PrimerInputElementType>>(emptyList())

    val fieldNamesLiveData =
        MutableLiveData<Set<String>>(emptySet())

    val navigationLiveData = MutableLiveData<NavigationEvent>()

    private var selectedPaymentMethod: BasePaymentMethodDescriptor? = null

    fun setSelectedPaymentMethod(selected: BasePaymentMethodDescriptor?) {
        selectedPaymentMethod = selected
        // postValue can be called from any thread; observers see the new values later, on the main
        // thread.
        processingLiveData.postValue(false)
        statusLiveData.postValue(PaymentStatus.NONE)
        // A null method publishes an empty element list rather than leaving the old elements in
        // place.
        elementsLiveData.postValue(selected?.elements ?: emptyList())
    }

    fun launchDeeplink() {
        viewModelScope.launch {
            // Runs in viewModelScope, so the deeplink work is cancelled when this model is
            // cleared.
            DeeplinkCoroutine(this@DummyResultViewModel).invoke()
        }
    }

    fun hasNonBlankInput(inputType: PrimerInputElementType): Boolean {
        // Returns false when no method is stored or the field is absent; a string counts only if
        // not blank, any other value always counts, so "" and "  " give false while a number gives
        // true.
        selectedPaymentMethod?.let {
            return it.json.takeIf { json ->
                json.has(inputType.field)
            }?.let { json -> json.get(inputType.field) }?.let { entry ->
                when (entry) {
                    is String -> entry.isNotBlank()
                    else -> true
                }
            } ?: false
        } ?: return false
    }
}
