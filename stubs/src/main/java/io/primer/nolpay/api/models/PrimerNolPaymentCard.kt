// Stand-in for Nol Pay's client library (io.primer.nolpay.api): a transit card, by its number.
package io.primer.nolpay.api.models

data class PrimerNolPaymentCard(val cardNumber: String)
