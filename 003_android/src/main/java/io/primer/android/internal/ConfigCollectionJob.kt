/*
 * Runs the checkout use case for a vaulted method's type and id, with no card network selected,
 * passing each emission to ConfigFlowCollector.
 */
package io.primer.android.internal

internal class ConfigCollectionJob(
    private val useCase: PrimerViewModel,
    private val action: VaultedPaymentMethodData
) {

    suspend fun run() = useCase.checkoutSource.execute(
        params = CheckoutParams(
            selectedPaymentMethod = action.paymentMethodType,
            paymentMethodId = action.paymentMethodId,
            selectedCardNetwork = null
        )
    ).collect(ConfigFlowCollector)
}
