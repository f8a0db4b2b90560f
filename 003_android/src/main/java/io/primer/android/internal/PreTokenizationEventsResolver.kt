package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig

/**
 * Runs before a payment method is tokenized, with the session's [config] and the [eventDispatcher]
 * that reaches the checkout listeners. No checkout event kind ([ActionType]) precedes
 * tokenization, so nothing is dispatched here yet; the tokenization flow only waits for it.
 */
internal class PreTokenizationEventsResolver(
    private val config: PrimerConfig,
    private val eventDispatcher: EventDispatcher,
) {
    fun resolve(params: UseCaseParams) = Unit
}
