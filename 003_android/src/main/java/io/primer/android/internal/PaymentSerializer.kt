/*
 * Serializes any PaymentRequest to JSON by checking its concrete subtype and delegating to that
 * subtype's companion serializer.
 */
package io.primer.android.internal

import org.json.JSONObject

class PaymentSerializer : ArraySerializer<PaymentRequest> {

    override fun toJson(t: PaymentRequest): JSONObject {
        // A subtype with no branch here fails at runtime with IllegalStateException naming the
        // request, rather than producing partial JSON.
        return when (t) {
            is TokenPaymentRequest -> TokenPaymentRequest.serializer.toJson(t)
            is SessionPaymentRequest -> SessionPaymentRequest.serializer.toJson(t)
            is AccountPaymentRequest -> AccountPaymentRequest.serializer.toJson(t)
            is WalletPaymentRequest -> WalletPaymentRequest.serializer.toJson(t)
            is RedirectPaymentRequest -> RedirectPaymentRequest.serializer.toJson(t)
            is BankPaymentRequest -> BankPaymentRequest.serializer.toJson(t)
            is MobilePaymentRequest -> MobilePaymentRequest.serializer.toJson(t)
            is CardPaymentRequest -> CardPaymentRequest.serializer.toJson(t)
            else -> error("Missing serializer mapping for $t")
        }
    }
}
