package io.primer.android.domain.payments.additionalInfo

/**
 * What a payment method hands the app during the checkout, beyond the payment itself (the
 * listener's onCheckoutAdditionalInfo): a voucher's codes, a QR code to scan, the Stripe ACH mandate to show.
 */
interface PrimerCheckoutAdditionalInfo
