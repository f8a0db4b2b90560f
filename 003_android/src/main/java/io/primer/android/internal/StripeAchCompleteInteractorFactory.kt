/*
 * Builds a CompleteStripeAchPaymentSessionDelegate around a StripeAchCompletePaymentInteractor
 * that is resolved from the module's bindings.
 */
package io.primer.android.internal

internal class StripeAchCompleteInteractorFactory(
    private val dependencyScope: StripeAchDependencyModule
) : () -> CompleteStripeAchPaymentSessionDelegate {

    override fun invoke(): CompleteStripeAchPaymentSessionDelegate {
        val name = StripeAchCompletePaymentInteractor::class.java.name
        // A Function0 binding is invoked and a Lazy binding is read. A missing key or any other
        // entry type throws through error().
        val interactor =
            when (
                val entry = dependencyScope.map[
                    BindingKey(name, StripeAchCompletePaymentInteractor::class)
                ]
            ) {
                is Function0<*> -> entry.invoke() as StripeAchCompletePaymentInteractor
                is Lazy<*> -> entry.value as StripeAchCompletePaymentInteractor
                else -> error("Unregistered type ${StripeAchCompletePaymentInteractor::class}")
            }
        return CompleteStripeAchPaymentSessionDelegate(interactor)
    }
}
