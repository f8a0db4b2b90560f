package io.primer.android.internal

/**
 * The use case that tokenizes a payment method; resolved by this type from the SDK container.
 */
internal interface TokenizationInteractor
