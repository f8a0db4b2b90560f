package io.primer.android.internal

/**
 * The repository of the payment method being paid with; resolved by this type from the SDK
 * container.
 */
internal interface PaymentMethodRepository
