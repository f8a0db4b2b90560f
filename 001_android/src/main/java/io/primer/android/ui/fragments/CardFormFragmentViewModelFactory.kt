/*
 * Supplies the ViewModelProvider.Factory as a function that resolves the lazy owner on every call.
 * It narrows the owner to HasDefaultViewModelProviderFactory, reads that factory, and falls back
 * to the fragment's default factory.
 */
package io.primer.android.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

// Uses the owner's default factory if it has one, otherwise the fragment's.
class CardFormFragmentViewModelFactory(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        // An owner that is only a ViewModelStoreOwner becomes null here, which carries through to
        // the fragment fallback.
        val storeOwner: HasDefaultViewModelProviderFactory? =
            if (owner is HasDefaultViewModelProviderFactory) {
                owner
            } else {
                null
            }
        val storeOwnerFactory: ViewModelProvider.Factory? =
            if (storeOwner != null) {
                storeOwner.defaultViewModelProviderFactory
            } else {
                null
            }
        // The fragment's factory is used whenever storeOwnerFactory is null.
        return storeOwnerFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
