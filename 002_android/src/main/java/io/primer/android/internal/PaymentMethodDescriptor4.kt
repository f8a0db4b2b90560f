/*
 * Base for payment method descriptors that carry a display name and a logo URL.
 */
package io.primer.android.internal

internal abstract class PaymentMethodDescriptor4(
    override val id: String,
    open val name: String,
    open val logoUrl: String,
) : PaymentMethodDescriptor
