/*
 * Builds one PayPalConfig and emits it. It finds the PAYPAL payment method in the stored
 * configuration and reads that method's config id. Amount and currency come from the settings, and
 * the success and cancel redirect URLs share one generated key.
 */
package io.primer.android.internal

import android.net.Uri
import kotlinx.coroutines.flow.FlowCollector

internal class PayPalRequestEmitter(private val provider: PayPalConfigProvider) {

    suspend fun collect(collector: FlowCollector<PayPalConfig>) {

        // first throws NoSuchElementException when no payment method of type PAYPAL is configured.
        val tokenType =
            PayPalConfigProvider.getConfigurationRepository(provider)
                .getConfiguration()
                .getPaymentMethods()
                .first { it.getType() == "PAYPAL" }

        val redirectKey: String = IdGenerator.generate("toString(...)")

        // The host embeds the application id, so both URLs use the primer scheme with this host
        // and differ only in their last path segment.
        val host = "requestor.${PayPalConfigProvider.getApplicationIdProvider(provider).getApplicationId()}"

        // The cast throws if the option is absent or is not a String.
        val configId =
            OptionsLookup.get(tokenType.getOptions(), PaymentMethodOptionKey.PAYMENT_METHOD_CONFIG_ID) as String
        val amount = PayPalConfigProvider.getConfig(provider).settings.currentAmount
        val currencyCode = PayPalConfigProvider.getConfig(provider).settings.currency

        val successUrl = Uri.Builder()
            .scheme("primer")
            .authority(host)
            .appendPath("paypal")
            .appendPath(redirectKey)
            .appendPath("success")
            .build()
            .toString()
        val cancelUrl = Uri.Builder()
            .scheme("primer")
            .authority(host)
            .appendPath("paypal")
            .appendPath(redirectKey)
            .appendPath("cancel")
            .build()
            .toString()

        val request = PayPalConfig(
            configId,
            amount,
            currencyCode,
            successUrl,
            cancelUrl
        )

        collector.emit(request)
    }
}
