/*
 * Provides the Xfers payment screen model as a flow.
 */
package io.primer.android.internal

import io.primer.android.R

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal class XfersPaymentMethodProvider(private val clientToken: ClientToken) :
    FlowProvider<PaymentScreenModel> {

    /**
     * Emits one model with fixed Xfers title, logo and description resources and a confirm action.
     * Only the payment method type comes from the client token.
     */
    override fun get(): Flow<PaymentScreenModel> = flowOf(
        PaymentScreenModel(
            paymentMethodNameId = R.string.payment_method_xfers_title,
            paymentMethodLogoId = R.drawable.ic_logo_xfers_colored,
            actionType = ActionType3.CONFIRM,
            description = R.string.payment_method_xfers_description,
            paymentMethodType = clientToken.paymentMethodType
        )
    )
}
