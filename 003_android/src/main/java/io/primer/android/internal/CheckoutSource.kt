package io.primer.android.internal

/**
 * Pays with a vaulted payment method: the [exchangeRepository] exchanges it, and the tokenization
 * events are resolved before and after; failures go to [errorEventResolver].
 */
internal class CheckoutSource(
    val exchangeRepository: PaymentMarker,
    val paymentMethodRepository: PaymentMethodRepository,
    val preTokenizationEventsResolver: PreTokenizationEventsResolver,
    val postTokenizationEventResolver: PostTokenizationEventResolver,
    val errorEventResolver: BaseErrorEventResolver,
)
