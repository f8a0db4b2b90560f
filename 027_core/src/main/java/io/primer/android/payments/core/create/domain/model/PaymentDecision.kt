package io.primer.android.payments.core.create.domain.model

import io.primer.android.domain.payments.create.model.Payment
import io.primer.android.internal.PaymentDataStatus

/**
 * What became of a payment once it was created or resumed, or what the app decided for it.
 */
sealed class PaymentDecision {
    data class Success(val payment: Payment) : PaymentDecision()

    /** The payment waits; [clientToken] says how to go on. No [payment] when the app created it. */
    data class Pending(val clientToken: String, val payment: Payment?) : PaymentDecision()

    data class Error(val payment: Payment, val status: PaymentDataStatus) : PaymentDecision()
}
