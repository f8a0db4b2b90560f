/*
 * Turns an untyped producer into a ViewModelStoreOwner provider by casting its result. A null or
 * non-owner result makes the cast throw.
 */
package io.primer.android.ui.fragments

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreOwnerProvider(private val ownerProducer: () -> Any?) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner

}
