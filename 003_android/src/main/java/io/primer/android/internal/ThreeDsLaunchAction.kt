/*
 * Starts 3DS authentication for one transaction. It first reports an analytics event that the
 * loading element is shown on the main screen, then runs performAuthentication in a coroutine.
 */
package io.primer.android.internal

import androidx.lifecycle.viewModelScope
import io.primer.android.threeds.ui.ThreeDsActivity
import kotlinx.coroutines.launch

internal class ThreeDsLaunchAction(
    private val activity: ThreeDsActivity
) : (ThreeDsTransactionData) -> Unit {

    override fun invoke(transactionData: ThreeDsTransactionData) {
        val paymentMethodsViewModel = activity.viewModel
        val transaction = transactionData.transaction
        val authData = transactionData.authData
        // Sent before the coroutine starts, so the event is recorded even if authentication fails
        // or is cancelled.
        paymentMethodsViewModel.handle(
            UIAnalyticsParams(
                action = UIAnalyticsAction.PRESENT,
                objectType = ElementType.THREE_DS_LOADING,
                place = ScreenMode.MAIN
            )
        )
        // invoke returns without waiting, and the work is cancelled if the view model is cleared.
        paymentMethodsViewModel.viewModelScope.launch {
            paymentMethodsViewModel.performAuthentication(
                activity = activity,
                transaction = transaction,
                authData = authData
            )
        }
    }
}
