package io.primer.android.domain.action.models

/**
 * The client-session action that selects the payment method, with the card's network when the
 * method is a card and one was detected.
 */
data class ActionUpdateSelectPaymentMethodParams(
    val paymentMethodType: String,
    val cardNetwork: String? = null,
) : BaseActionUpdateParams
