package io.primer.android.domain.payments.additionalInfo

/** A Multibanco voucher: the buyer pays the [entity]'s [reference] at an ATM or in their bank's app, by [expiresAt]. */
data class MultibancoCheckoutAdditionalInfo(
    val expiresAt: String,
    val reference: String,
    val entity: String,
) : PrimerCheckoutAdditionalInfo
