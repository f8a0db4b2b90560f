/*
 * Applies the initial checkout state to the view model by posting the payment methods and checkout
 * data and preselecting a method when needed. It then either publishes the card data or falls back
 * to payment method selection.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineScope

internal class InitialStateHandler constructor(
    private val viewModel: CheckoutViewModel,
    private val scope: CoroutineScope
) {

    fun handle(
        state: CheckoutState,
        input: List<PaymentMethodItem>
    ) {
        viewModel.paymentMethods.postValue(input)
        // Without a stored selection, preselect the first available payment method
        if (viewModel.selectedPaymentMethodType().isEmpty() && input.isNotEmpty() && state.cardData == null) {
            viewModel.setSelectedPaymentMethodType(input.first().type)
        }
        viewModel.checkoutData.postValue(state.data)

        // When card data is null, the elvis branch below posts SELECT_PAYMENT_METHOD instead.
        state.cardData?.let { cardData ->
            cardData.options().firstOrNull()?.let {
                // In mode 1 the first option is not auto-selected, but the card data is still
                // posted.
                if (cardData.mode() != 1) {
                    viewModel.selectOption(it)
                }
            }
            viewModel.cardData.postValue(cardData)
        } ?: { viewModel.viewStatus.postValue(ViewStatus.SELECT_PAYMENT_METHOD) }()
    }
}
