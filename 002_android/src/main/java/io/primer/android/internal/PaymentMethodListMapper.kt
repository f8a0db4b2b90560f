/*
 * Maps each payment method's type through the owner's mapper and dispatches all results, in list
 * order, as one AvailablePaymentMethodsEvent.
 */
package io.primer.android.internal

internal class PaymentMethodListMapper(private val owner: PaymentService) {

    suspend fun map(paymentMethodList: List<PaymentData>) {
        // An empty input list still dispatches an event, carrying an empty list.
        owner.eventDispatcher.dispatch(AvailablePaymentMethodsEvent(paymentMethodList.map {
            owner.paymentMethodMapper.map(it.type)
        }))
    }
}
