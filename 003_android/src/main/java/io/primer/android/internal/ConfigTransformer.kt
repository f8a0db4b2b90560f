package io.primer.android.internal

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * The transformLatest step of [ClientSessionConfigFlow]: once a configuration is loaded, fetches
 * the currency formats (a failed fetch falls back and is logged by the use case), then emits the
 * payment method descriptors of that configuration.
 */
internal class ConfigTransformer(
    private val owner: ClientSessionConfigFlow,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (FlowCollector<List<BasePaymentMethodDescriptor>>, ConfigurationDataResponse) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<List<BasePaymentMethodDescriptor>>,
        configuration: ConfigurationDataResponse
    ) {
        owner.fetchCurrencyFormatDataInteractor.execute(ClientTokenParams())
        collector.emitAll(owner.paymentMethodModulesInteractor.execute())
    }
}
