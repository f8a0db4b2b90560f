package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig

/**
 * Runs once a payment method is tokenized: the session's [config] decides how the payment goes
 * on, [eventDispatcher] reaches the checkout listeners and [logReporter] the SDK log.
 */
internal class PostTokenizationEventResolver(
    val config: PrimerConfig,
    val eventDispatcher: EventDispatcher,
    val logReporter: LogReporter,
)
