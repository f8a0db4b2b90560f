// Stand-in for Google Pay's com.google.android.gms.wallet.IsReadyToPayRequest, which no registry
// serves: the readiness request, as its JSON.
package com.google.android.gms.wallet

class IsReadyToPayRequest private constructor(private val json: String) {
    fun toJson(): String = json

    companion object {
        @JvmStatic
        fun fromJson(json: String): IsReadyToPayRequest = IsReadyToPayRequest(json)
    }
}
