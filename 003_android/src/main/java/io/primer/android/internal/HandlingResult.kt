/*
 * Handling state carrying a payment method config ID, routed to SessionStateRegistrar.
 */
package io.primer.android.internal

internal data class HandlingResult(
    val paymentMethodConfigId: String
) : HandlingState()
