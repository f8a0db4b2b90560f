package io.primer.android.domain.payments.additionalInfo

/**
 * What a payment method hands the app during the checkout, beyond the payment itself (the
 * listener's onCheckoutAdditionalInfoReceived), e.g. the Stripe ACH mandate to show.
 */
interface PrimerCheckoutAdditionalInfo
