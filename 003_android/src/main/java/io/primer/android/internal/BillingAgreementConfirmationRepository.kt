/*
 * Billing agreement confirmation repository that holds a PayPal agreement data source and the
 * checkout state; it declares no members.
 */
package io.primer.android.internal

internal class BillingAgreementConfirmationRepository(
    private val confirmBillingAgreementDataSource: PayPalAgreementRepository,
    private val localConfigurationDataSource: CheckoutState,
) : BillingAgreementConfirmRepository {
}
