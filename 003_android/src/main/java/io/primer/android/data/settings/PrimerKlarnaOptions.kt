package io.primer.android.data.settings

/**
 * recurringPaymentDescription is sent with Klarna vault sessions; it defaults to null.
 */
data class PrimerKlarnaOptions(
    var recurringPaymentDescription: String? = null
)
