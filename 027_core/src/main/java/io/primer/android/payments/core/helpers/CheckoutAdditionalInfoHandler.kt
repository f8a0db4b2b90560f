package io.primer.android.payments.core.helpers

import io.primer.android.domain.payments.additionalInfo.PrimerCheckoutAdditionalInfo
import io.primer.android.internal.AdditionalInfoReceivedEvent
import io.primer.android.internal.EventDispatcher

/**
 * Hands a payment method's additional info to the app: dispatched as ON_ADDITIONAL_INFO_RECEIVED,
 * which the checkout turns into its listener's onCheckoutAdditionalInfo.
 */
internal class CheckoutAdditionalInfoHandler(private val eventDispatcher: EventDispatcher) {
    fun handle(checkoutAdditionalInfo: PrimerCheckoutAdditionalInfo) =
        eventDispatcher.dispatch(AdditionalInfoReceivedEvent(checkoutAdditionalInfo))
}
