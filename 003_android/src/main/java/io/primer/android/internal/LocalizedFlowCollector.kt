/*
 * Forwards every value of a payment methods flow into the given collector. The flow is built from
 * the request, a client token provider and the current locale and standalone settings.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

internal class LocalizedFlowCollector(
    private val provider: AuthFlowProvider,
    private val settings: LocaleSettings
) {

    suspend fun collect(collector: FlowCollector<Any?>, input: PaymentRequest) {
        // The three-DS service repository is cast to ClientTokenProvider, which throws
        // ClassCastException if it does not implement that type.
        val repository = provider.threeDsServiceRepository as ClientTokenProvider
        collector.emitAll(
            flow(
                PaymentMethodsFlow(
                    input = input,
                    clientTokenProvider = repository,
                    currentLocale = settings.locale,
                    isStandalone = settings.isStandalone,
                )
            )
        )
    }
}
