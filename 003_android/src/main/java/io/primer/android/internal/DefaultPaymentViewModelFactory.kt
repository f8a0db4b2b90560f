package io.primer.android.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the view model of a payment method shown by the SDK's own screen whose flow needs no
 * view model of its own: the web-redirect flow.
 */
internal class DefaultPaymentViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = WebRedirectViewModel() as T
}
