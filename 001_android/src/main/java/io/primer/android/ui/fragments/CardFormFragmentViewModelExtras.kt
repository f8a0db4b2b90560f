/*
 * Builds CreationExtras for ViewModel creation, acting as a function that is invoked each time
 * extras are needed. A null producer and a producer that returns null are handled the same way.
 */
package io.primer.android.ui.fragments

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

// Uses the producer's extras if it gives any, otherwise the owner's defaults.
class CardFormFragmentViewModelExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        val function = extrasProducer
        val extras = function?.invoke()
        return if (extras != null) {
            extras
        } else {
            // The lazy owner is read only on the fallback path, so a producer that returns extras
            // never touches it.
            val owner = ownerDelegate.value
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                // An owner that is only a ViewModelStoreOwner has no default extras, so the empty
                // set is returned instead.
                CreationExtras.Empty
            }
        }
    }
}
