/*
 * Supplies, on each call, a Koin ViewModelProvider.Factory for BaseViewModel resolved in the
 * fragment's Koin scope.
 */
package io.primer.android.internal

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
internal class FragmentViewModelFactoryProvider(
    private val ownerProvider: () -> ViewModelStoreOwner,
    qualifier: Qualifier?,
    extras: (() -> Bundle)?,
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The store owner is taken from ownerProvider at invoke time rather than at construction,
        // so the owner current at request time is used, and a new factory is built each time.
        val viewModelFactory = getViewModelFactory(
            ownerProvider.invoke(),
            BaseViewModel::class,
            null,
            null,
            null,
            fragment.getKoinScope(),
        )
        return viewModelFactory
    }
}
