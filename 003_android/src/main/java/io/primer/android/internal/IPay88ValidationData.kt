/*
 * Pairs a nullable checkout session with the client token for validation.
 */
package io.primer.android.internal

internal data class IPay88ValidationData(
    val clientSession: CheckoutSession?,
    val clientToken: ClientToken
)
