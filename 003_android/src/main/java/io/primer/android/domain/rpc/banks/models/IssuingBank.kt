package io.primer.android.domain.rpc.banks.models

/** A bank that a bank-issuer payment method (iDEAL, Dotpay) lets the buyer pay from. */
data class IssuingBank(val id: String, val name: String, val disabled: Boolean, val iconUrl: String)
