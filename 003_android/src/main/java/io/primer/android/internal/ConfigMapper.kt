/*
 * Dispatches a ConfigurationSuccessEvent with the payment method descriptors and a
 * PrimerClientSession built from the loaded configuration. It then returns the list unchanged for
 * the next flow step.
 */
package io.primer.android.internal

import io.primer.android.domain.action.models.PrimerClientSession
import kotlin.coroutines.Continuation

/**
 * The mapLatest step of [ClientSessionConfigFlow]: tells the checkout which payment methods are
 * available, together with the configuration's client session, and passes the list on.
 */
internal class ConfigMapper(
    private val owner: ClientSessionConfigFlow,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (List<BasePaymentMethodDescriptor>) -> List<BasePaymentMethodDescriptor> {

    override suspend fun invoke(
        descriptors: List<BasePaymentMethodDescriptor>
    ): List<BasePaymentMethodDescriptor> {
        // getConfiguration throws IllegalStateException if no configuration has been loaded.
        val clientSession = owner.paymentMethodModulesInteractor.configurationRepository
            .getConfiguration().clientSession
        // Top-level ids win over nested ones: a null orderId with order.orderId "A1" gives "A1".
        // Currency and total come only from the order, so both are null without one.
        owner.eventDispatcher.dispatch(
            ConfigurationSuccessEvent(
                ArrayList(descriptors),
                PrimerClientSession(
                    customerId = clientSession.customerId ?: clientSession.customer?.customerId,
                    orderId = clientSession.orderId ?: clientSession.order?.orderId,
                    currencyCode = clientSession.order?.currencyCode,
                    totalAmount = clientSession.order?.totalOrderAmount,
                )
            )
        )
        return descriptors
    }
}
