package io.primer.android.internal

/**
 * A payment method as the SDK itself describes it (what it asks of the device, beside what the
 * configuration says): [id] is its type in the configuration.
 */
internal interface PaymentMethodDescriptor {
    val id: String
}
