/*
 * Billing event carrying the confirmed PayPal billing agreement.
 */
package io.primer.android.internal

data class OnBillingAgreementConfirmed(
    val paypalConfirmBillingAgreement: PaypalConfirmBillingAgreement
) : BillingEvent()
