/*
 * A ViewModel factory that returns a new DummyResultViewModel built from the three held
 * dependencies, whatever class is requested.
 */
package io.primer.android.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import io.primer.android.data.settings.internal.PrimerConfig

internal class TokenizationViewModelFactory(
    private val config: PrimerConfig,
    private val tokenizationInteractor: TokenizationInteractor,
    private val asyncPaymentMethodDeeplinkInteractor: AsyncPaymentMethodDeeplinkInteractor,
) : ViewModelProvider.Factory {
    /**
     * Because T is erased, the cast is not checked here, so the result only fits modelClass when
     * that class is DummyResultViewModel or one of its supertypes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras,
    ): T =
        DummyResultViewModel(
            config,
            tokenizationInteractor,
            asyncPaymentMethodDeeplinkInteractor,
        ) as T
}
