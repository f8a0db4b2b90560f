// Stand-in for Google Pay's com.google.android.gms.wallet.PaymentDataRequest, which no registry
// serves: the payment sheet's request, as its JSON.
package com.google.android.gms.wallet

class PaymentDataRequest private constructor(private val json: String) {
    fun toJson(): String = json

    companion object {
        @JvmStatic
        fun fromJson(json: String): PaymentDataRequest = PaymentDataRequest(json)
    }
}
