/*
 * Handles a pay click: a non-null error only marks the payment status as ERROR; otherwise a
 * button-click analytics event is recorded before the payment starts.
 */
package io.primer.android.internal

internal class PayClickHandler(private val owner: Presenter) : (String?) -> Unit {

    override fun invoke(error: String?) {
        if (error != null) {
            // postValue lets the status be set from any thread.
            owner.viewModel.paymentStatus.postValue(PaymentStatus2.ERROR)
        } else {
            owner.baseViewModel.addAnalyticsEvent(
                UIAnalyticsParams(
                    UIAnalyticsAction.CLICK,
                    ElementType.BUTTON,
                    owner.screenType.toPlace(),
                    ActionTarget.PAY
                )
            )
            owner.viewModel.startPayment()
        }
    }
}
