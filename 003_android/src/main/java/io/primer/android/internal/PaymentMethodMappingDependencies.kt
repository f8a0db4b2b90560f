package io.primer.android.internal

/**
 * The payment method mapping and the log it reports to, resolved together.
 */
internal class PaymentMethodMappingDependencies(
    val paymentMethodMapping: PaymentMethodMapping,
    val logReporter: LogReporter,
)
