/*
 * Adapts three binding types to one PaymentMethodItem, taking each binding's name and icon views
 * and its root as container, so plain, list and grid layouts are handled alike.
 */
package io.primer.android.internal

internal fun PaymentMethodItemBinding.toPaymentMethodItem(): PaymentMethodItem =
    PaymentMethodItem(
        name = name,
        icon = icon,
        container = root
    )

internal fun PaymentMethodListItemBinding.toPaymentMethodItem(): PaymentMethodItem =
    PaymentMethodItem(
        name = this.name,
        icon = this.icon,
        container = this.root
    )

internal fun PaymentMethodGridItemBinding.toPaymentMethodItem(): PaymentMethodItem =
    PaymentMethodItem(
        name = this.name,
        icon = this.icon,
        container = this.root
    )
