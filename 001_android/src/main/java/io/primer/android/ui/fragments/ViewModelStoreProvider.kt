/*
 * Supplies the ViewModelStore of a lazily resolved owner. The first call initializes the Lazy, and
 * later calls read the store from that same owner.
 */
package io.primer.android.ui.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
