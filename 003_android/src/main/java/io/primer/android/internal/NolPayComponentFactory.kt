/*
 * Hands out the Nol Pay headless components. The link-card and payment components are view models
 * made through NolPayUnlinkCardViewModelFactory, which builds each one by class from the
 * dependencies in this factory's SDK container. The linked-cards component is a plain object built
 * on every call.
 */
package io.primer.android.internal

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import io.primer.android.components.manager.nolPay.linkCard.component.NolPayLinkCardComponent
import io.primer.android.components.manager.nolPay.listCards.component.NolPayLinkedCardsComponent
import io.primer.android.components.manager.nolPay.payment.component.NolPayPaymentComponent
import io.primer.android.components.manager.nolPay.unlinkCard.component.NolPayUnlinkCardComponent

/**
 * Builds the Nol Pay headless components of the running checkout; the unlinking one comes from
 * [NolPayUnlinkCardComponentFactory].
 */
class NolPayComponentFactory : SdkContainerProvider {
    /**
     * ViewModelProvider returns the instance already held by the owner's store, so repeated calls
     * with one owner share a component.
     */
    fun createLinkCardComponent(owner: ViewModelStoreOwner): NolPayLinkCardComponent =
        ViewModelProvider(owner, NolPayUnlinkCardViewModelFactory(this)).get(NolPayLinkCardComponent::class.java)

    fun createPaymentComponent(owner: ViewModelStoreOwner): NolPayPaymentComponent =
        ViewModelProvider(owner, NolPayUnlinkCardViewModelFactory(this)).get(NolPayPaymentComponent::class.java)

    fun createLinkedCardsComponent(): NolPayLinkedCardsComponent = NolPayLinkedCardsComponent(sdkContainer.resolve())
}

/** Builds the Nol Pay components that are view models, each with its own saved state. */
internal class NolPayUnlinkCardViewModelFactory(private val provider: SdkContainerProvider) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = with(provider.sdkContainer) {
        // Any other class makes error throw IllegalStateException. The result is cast to T
        // unchecked, and each branch builds the class it matched.
        when (modelClass) {
            // Each linking component gets a new, empty SavedStateHandle.
            NolPayUnlinkCardComponent::class.java -> NolPayUnlinkCardComponent(resolve(), SavedStateHandle())
            NolPayLinkCardComponent::class.java -> NolPayLinkCardComponent(resolve(), SavedStateHandle())
            // The payment component takes no saved state.
            NolPayPaymentComponent::class.java -> NolPayPaymentComponent(resolve())
            else -> error("Unknown Nol Pay component $modelClass")
        }
    } as T
}
