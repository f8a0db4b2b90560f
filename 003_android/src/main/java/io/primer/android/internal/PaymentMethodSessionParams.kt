/*
 * Holds one payment method's session intent and optional checkout state, registered under a name
 * equal to its type.
 */
package io.primer.android.internal

import io.primer.android.PrimerSessionIntent

internal class PaymentMethodSessionParams(
    override val paymentMethodType: String,
    val sessionIntent: PrimerSessionIntent,
    val intentConfig: CheckoutState?
) : KoinNamedEntry(name = paymentMethodType)
