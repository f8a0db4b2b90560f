package io.primer.android.internal

import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.data.settings.internal.PrimerConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs before a payment method is tokenized, with the session's [config] and the [eventDispatcher]
 * that reaches the checkout listeners: the headless checkout's app is told that the payment
 * method's tokenization starts, on the main thread.
 */
internal class PreTokenizationEventsResolver(
    private val config: PrimerConfig,
    private val eventDispatcher: EventDispatcher,
) {
    suspend fun resolve(params: UseCaseParams) {
        if (params is TokenizationParams && config.settings.fromHUC) {
            withContext(Dispatchers.Main) {
                PrimerHeadlessUniversalCheckout.instance.checkoutListener
                    ?.onTokenizationStarted(params.paymentInstrumentParams.paymentMethodType)
            }
        }
    }
}
