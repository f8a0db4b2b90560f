/*
 * Maps an OnOrderCreated event to PaypalOrderParams carrying its order id and its success and
 * cancel URLs, and returns the Long that the action reducer gives for them with
 * DefaultEmptyAction.
 */
package io.primer.android.internal

internal class PaymentMethodEventHandler(private val actionReducer: ActionReducer) :
    Function2<ReducerScope, OnOrderCreated, Long> {
    override fun invoke(scope: ReducerScope, event: OnOrderCreated): Long =
        actionReducer.reduce(
            scope = scope,
            params =
                PaypalOrderParams(
                    orderId = event.orderId,
                    successUrl = event.successUrl,
                    cancelUrl = event.cancelUrl
                ),
            block = DefaultEmptyAction
        )
}
