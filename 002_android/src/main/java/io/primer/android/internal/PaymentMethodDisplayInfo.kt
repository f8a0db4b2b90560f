/*
 * Sealed base for payment-method display data, so a when over it can cover every subclass. Each
 * subclass overrides all the abstract properties with its own values.
 */
package io.primer.android.internal

internal sealed class PaymentMethodDisplayInfo(
    config: ApiVersion,
    type: PaymentMethodDisplayType,
    name: String,
    logoUrl: String,
    description: String,
    color: String,
    tag: String
) {
    abstract val config: ApiVersion

    abstract val type: PaymentMethodDisplayType

    abstract val name: String

    abstract val logoUrl: String

    abstract val description: String

    abstract val color: String

    abstract val tag: String
}
