package io.primer.android.domain.payments.additionalInfo

/** A QR code the buyer scans to pay (Xfers PayNow), by [expiresAt]: its image's URL or the image (base64). */
data class QrCodeCheckoutAdditionalInfo(
    val expiresAt: String?,
    val qrCodeUrl: String?,
    val qrCodeBase64: String?,
) : PrimerCheckoutAdditionalInfo
