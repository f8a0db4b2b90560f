/*
 * Handles a merchant-initiated dismissal of the checkout sheet: it first reports the given text as
 * a MerchantError with default severity, then dismisses the sheet as cancelled by the user.
 */
package io.primer.android.internal

import io.primer.android.CheckoutSheetActivity

internal class CheckoutSheetDismissHandler(private val activity: CheckoutSheetActivity) :
    (String) -> Unit {
    override fun invoke(merchantError: String) {
        with(activity) {
            val baseErrorEventResolver = errorEventResolverLazy.value as BaseErrorEventResolver

            baseErrorEventResolver.resolve(MerchantError(merchantError), ErrorSeverity.DEFAULT)

            dismiss(Cancellation.DISMISSED_BY_USER)
        }
    }
}
