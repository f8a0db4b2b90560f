package io.primer.android.domain.payments.additionalInfo

/** A retail outlet's voucher: the buyer pays at the outlet [retailerName] with the [couponCode], by [expiresAt]. */
data class XenditCheckoutVoucherAdditionalInfo(
    val expiresAt: String,
    val couponCode: String,
    val retailerName: String,
) : PrimerCheckoutAdditionalInfo
