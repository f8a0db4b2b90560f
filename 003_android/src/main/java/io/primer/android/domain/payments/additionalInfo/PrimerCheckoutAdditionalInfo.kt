package io.primer.android.domain.payments.additionalInfo

/** What the buyer needs, besides the payment, to pay (a voucher's codes, a QR code to scan...). */
interface PrimerCheckoutAdditionalInfo
