/*
 * A payment error that carries a method type string and exposes itself as the PrimerError.
 */
package io.primer.android.internal

import io.primer.android.domain.error.models.PrimerError

internal class PaymentMethodTypeError(val paymentMethodType: String) : PaymentError() {
    override val exposedError: PrimerError
        get() = this
}
