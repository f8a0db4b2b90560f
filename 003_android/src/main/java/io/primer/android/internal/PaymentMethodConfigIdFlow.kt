/*
 * Emits one AsyncPaymentMethodConfig built from the configured payment method whose type equals
 * configId. It pairs that method's id, resolved through ValueResolver, with the locale's language
 * tag.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class PaymentMethodConfigIdFlow(
    private val owner: AsyncPaymentMethodConfigProvider,
    private val configId: String
) {
    suspend fun collect(collector: FlowCollector<AsyncPaymentMethodConfig>) {
        // first throws NoSuchElementException when no payment method matches, so nothing is
        // emitted.
        owner.configurationDataSource.get().paymentMethods.first { it.type == configId }.let { data ->
            val paymentMethodConfigId = ValueResolver.resolve<String>(data.id, ValueKey.PAYMENT_METHOD_CONFIG_ID)
            val localeData = owner.config.settings.locale.toLanguageTag()
            collector.emit(AsyncPaymentMethodConfig(paymentMethodConfigId, localeData))
        }
    }
}
