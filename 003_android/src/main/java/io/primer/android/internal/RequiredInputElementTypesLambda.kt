/*
 * Each invocation records a tracking call for the required input element types lookup, tagged with
 * the payment method type.
 */
package io.primer.android.internal

internal class RequiredInputElementTypesLambda(
    private val rawDataManager: CheckoutDependencies,
    private val paymentMethodType: String
) {
    operator fun invoke() {
        rawDataManager.track(
            "PrimerHeadlessUniversalCheckoutRawDataManager.getRequiredInputElementTypes",
            mapOf(
                "paymentMethodType" to paymentMethodType
            )
        )
    }
}
