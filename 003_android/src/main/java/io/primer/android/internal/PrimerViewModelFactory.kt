/*
 * Ignores the requested modelClass and builds a PrimerViewModel, each argument resolved from the
 * container.
 */
package io.primer.android.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the drop-in sheet's [PrimerViewModel] from the SDK container the start built. */
internal class PrimerViewModelFactory(private val sdk: SessionCache) : ViewModelProvider.Factory {
    /**
     * Each sdk.resolve() infers its type from its parameter position: eight for the config flow,
     * four for the view model.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PrimerViewModel(
        ClientSessionConfigFlow(
            sdk.resolve(), sdk.resolve(), sdk.resolve(), sdk.resolve(),
            sdk.resolve(), sdk.resolve(), sdk.resolve(), sdk.resolve(),
        ),
        sdk.resolve(),
        sdk.resolve(),
        sdk.resolve(),
        sdk.resolve(),
    ) as T
}
