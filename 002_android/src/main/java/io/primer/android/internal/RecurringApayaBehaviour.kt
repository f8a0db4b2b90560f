/*
 * Apaya behaviour that forwards each step to the attached view model.
 */
package io.primer.android.internal

import android.net.Uri
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

data class RecurringApayaBehaviour(val apaya: PaymentMethodDescriptor) : ApayaBehaviour() {

    /**
     * Does nothing when no view model is attached.
     */
    override fun execute() {
        viewModel?.execute(apaya)
    }

    override fun createSession(cancelUrl: String, returnUrl: String) {
        // The cast throws ClassCastException unless the descriptor is an ApayaDescriptor.
        val config = (apaya as ApayaDescriptor).config
        viewModel?.let { viewModel ->
            val merchantAccountId = config.options?.merchantAccountId.orEmpty()
            viewModel.viewModelScope.launch { viewModel.requestSession(merchantAccountId) }
        }
    }

    /**
     * A cancel URI is accepted and ignored.
     */
    override fun handleCancelUri(uri: Uri) {
    }

    override fun handleReturnUri(uri: Uri) {
        viewModel?.handleReturn((apaya as ApayaDescriptor).config.type)
    }
}
