// Stand-in for Google Pay's com.google.android.gms.wallet.PaymentData, which no registry serves:
// the payment data Google's payment sheet returns, as its JSON.
package com.google.android.gms.wallet

class PaymentData private constructor(private val json: String) {
    fun toJson(): String = json

    companion object {
        @JvmStatic
        fun fromJson(json: String): PaymentData = PaymentData(json)

        /** The payment data that AutoResolveHelper put in the sheet's result. */
        @JvmStatic
        fun getFromIntent(intent: android.content.Intent): PaymentData? =
            intent.getStringExtra("com.google.android.gms.wallet.PaymentData")?.let { fromJson(it) }
    }
}
