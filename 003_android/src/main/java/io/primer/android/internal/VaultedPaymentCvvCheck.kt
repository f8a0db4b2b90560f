/*
 * Runs after a vaulted payment method is chosen. If CVV recapture is required, it posts the
 * recapture view status. Otherwise it disables the method list and pay button and exchanges the
 * selected token.
 */
package io.primer.android.internal

import androidx.core.view.children
import androidx.lifecycle.viewModelScope
import io.primer.android.ui.fragments.SelectPaymentMethodFragment
import kotlinx.coroutines.launch

internal class VaultedPaymentCvvCheck(private val owner: SelectPaymentMethodFragment) {
    suspend operator fun invoke() {
        val methods = owner.viewModel.isCvvRecaptureRequired()

        if (methods) {
            owner.viewModel.viewStatus.postValue(
                ViewStatus.VAULTED_PAYMENT_RECAPTURE_CVV
            )
        } else {
            // Nothing happens when no payment method is selected.
            owner.viewModel.selectedPaymentMethod()?.let { token ->
                val cardDetails = owner.binding.primerSheetPaymentMethodsList
                cardDetails.children.forEach { v -> v.isEnabled = false }
                owner.binding.payAllButton.isEnabled = false
                // The exchange is launched in viewModelScope, so invoke returns without waiting
                // for it to finish.
                owner.viewModel.viewModelScope.launch {
                    owner.viewModel.exchangePaymentMethodToken(token)
                }
            }
        }
    }
}
