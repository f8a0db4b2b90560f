/*
 * Supplies a Koin view model factory for VaultViewModel, built from the owner returned by
 * ownerProvider and the fragment's Koin scope.
 */
package io.primer.android.internal

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.qualifier.Qualifier

internal class VaultViewModelFactoryProvider(
    private val ownerProvider: () -> ViewModelStoreOwner,
    qualifier: Qualifier?,
    parametersProvider: () -> Any?,
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {

    /**
     * ownerProvider is invoked on each call, so the owner is looked up when a factory is requested
     * rather than when this provider is constructed.
     */
    override fun invoke(): ViewModelProvider.Factory = getViewModelFactory(
        ownerProvider.invoke(),
        VaultViewModel::class,
        scope = fragment.getKoinScope()
    )
}
