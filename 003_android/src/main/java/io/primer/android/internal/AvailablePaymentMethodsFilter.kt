/*
 * Narrows a list of payment method descriptors to those the session can show, using the payment
 * context held by the delegate. When a single standalone method is requested, that method is first
 * checked in three steps, each with its own exception, before the general filtering runs.
 */
package io.primer.android.internal

import io.primer.android.domain.exception.UnsupportedPaymentIntentException
import io.primer.android.domain.exception.UnsupportedPaymentMethodException

internal class AvailablePaymentMethodsFilter(private val delegate: PaymentDependencies) {
    fun filter(
        pair: Pair<List<BasePaymentMethodDescriptor>, List<PaymentMethodConfigDataResponse>>
    ): List<BasePaymentMethodDescriptor> {
        var list = pair.first
        // The standalone checks run in order: the type is in the configuration, then it is
        // available, then it supports the current integration type. The first check that fails
        // decides which exception is thrown.
        if (delegate.paymentContext.isStandalonePaymentMethod) {
            val paymentMethods = pair.second
            val paymentMethodType = requireNotNull(delegate.paymentContext.intent.paymentMethodType)
            // takeIf returns the list of configured types only when the requested type is missing
            // from it, so the run block throws just in that case.
            paymentMethods.map { it.type }.takeIf { paymentMethodType !in it }?.run {
                throw UnsupportedPaymentMethodTypeException(paymentMethodType)
            }
            if (list.filter { delegate.isAvailable(it) }
                .any { it.config.paymentMethodType == paymentMethodType }.not()
            ) {
                throw UnsupportedPaymentIntentException(
                    primerIntent = delegate.paymentContext.intent.paymentMethodIntent,
                    paymentMethodType = paymentMethodType
                )
            }
            if (list
                .filter {
                    if (delegate.paymentContext.settings.fromHUC) {
                        it.integrationTypes
                            .contains(PaymentIntegrationType.HEADLESS)
                    } else {
                        it.integrationTypes
                            .contains(PaymentIntegrationType.DROP_IN)
                    }
                }
                .any { it.config.paymentMethodType == paymentMethodType }.not()
            ) {
                throw UnsupportedPaymentMethodException(paymentMethodType)
            }
        }
        // When fromHUC is set, the availability check is skipped but only HEADLESS descriptors are
        // kept. Otherwise only available DROP_IN descriptors remain. Example: an unavailable
        // HEADLESS descriptor is kept with the flag set and dropped without it.
        list = list
            .filter {
                delegate.paymentContext.settings.fromHUC || delegate.isAvailable(it)
            }
            .filter {
                if (delegate.paymentContext.settings.fromHUC) {
                    it.integrationTypes
                        .contains(PaymentIntegrationType.HEADLESS)
                } else {
                    it.integrationTypes.contains(PaymentIntegrationType.DROP_IN)
                }
            }
        return list
    }
}
