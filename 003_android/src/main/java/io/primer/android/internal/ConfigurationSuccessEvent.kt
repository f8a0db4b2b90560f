/*
 * Action of type CONFIGURATION_SUCCESS that exposes the given payment method descriptors through a
 * property typed as a read-only List.
 */
package io.primer.android.internal

import io.primer.android.domain.action.models.PrimerClientSession
import java.util.ArrayList

internal class ConfigurationSuccessEvent(
    paymentMethods: ArrayList<BasePaymentMethodDescriptor>,
    clientSession: PrimerClientSession,
) : BaseAction(
    type = ActionType.CONFIGURATION_SUCCESS
) {
    val paymentMethods: List<BasePaymentMethodDescriptor> = paymentMethods
}
