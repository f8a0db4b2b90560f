/*
 * Wraps PrimerCheckoutData as a client result, passing the constant 15 to ClientResultBase.
 */
package io.primer.android.internal

import io.primer.android.domain.PrimerCheckoutData

internal class CheckoutDataAction(val data: PrimerCheckoutData) : ClientResultBase(15)
