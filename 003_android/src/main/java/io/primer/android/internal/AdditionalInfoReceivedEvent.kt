/*
 * Event that carries additional checkout info and is tagged as the ON_ADDITIONAL_INFO_RECEIVED
 * action.
 */
package io.primer.android.internal

import io.primer.android.domain.payments.additionalInfo.PrimerCheckoutAdditionalInfo

internal class AdditionalInfoReceivedEvent(
    val paymentMethodInfo: PrimerCheckoutAdditionalInfo,
) : BaseAction(ActionType.ON_ADDITIONAL_INFO_RECEIVED)
