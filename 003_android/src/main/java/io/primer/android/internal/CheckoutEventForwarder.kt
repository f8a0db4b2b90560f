/*
 * Forwards checkout sheet actions to the activity's view model: only the nine listed sheet action
 * types are posted to checkoutEvents, and any other BaseAction is dropped.
 */
package io.primer.android.internal

import io.primer.android.CheckoutSheetActivity

class CheckoutEventForwarder(private val activity: CheckoutSheetActivity) {
	operator fun invoke(event: BaseAction) {
		if (event is SheetStartAction || event is SheetUpdateAction || event is SheetResumeAction || event is SheetSelectAction || event is SheetSubmitAction || event is SheetErrorAction || event is SheetCancelAction || event is SheetCloseAction || event is SheetRedirectAction) {

			return activity.checkoutViewModel().checkoutEvents.postValue(event)
		}
	}
}
