/*
 * Returns the first descriptor whose form type equals the selected payment method type, which is
 * re-read for each item checked. It throws NoSuchElementException when nothing matches.
 */
package io.primer.android.internal

internal class SelectedItemFinder(
    private val repository: CheckoutUseCase
) : suspend (List<BasePaymentMethodDescriptor>) -> BasePaymentMethodDescriptor {

    override suspend fun invoke(items: List<BasePaymentMethodDescriptor>): BasePaymentMethodDescriptor {
        return items.first {
            it.formDescriptor.type == repository.paymentMethodListener.getSelectedPaymentMethod().type
        }
    }
}
