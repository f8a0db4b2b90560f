/*
 * Resolves PaymentMethodCheckerRegistry from the module's binding map and wraps it in a new
 * PaymentMethodCheckerProvider on each invoke.
 */
package io.primer.android.internal

internal class PaymentMethodCheckerRegistryFactory(private val registryScope: ThreeDsDependencyModule) :
    () -> PaymentMethodCheckerProvider {

    override fun invoke(): PaymentMethodCheckerProvider {
        val name = PaymentMethodCheckerRegistry::class.java.name
        // A Function0 binding runs on every lookup and a Lazy binding supplies its value. A
        // missing key reaches error() and throws IllegalStateException.
        val checkerRegistry =
            when (
                val entry = registryScope.map[
                    BindingKey(name, PaymentMethodCheckerRegistry::class)
                ]
            ) {
                is Function0<*> -> entry.invoke() as PaymentMethodCheckerRegistry
                is Lazy<*> -> entry.value as PaymentMethodCheckerRegistry
                else -> error("Unregistered type ${PaymentMethodCheckerRegistry::class}")
            }
        return PaymentMethodCheckerProvider(checkerRegistry)
    }
}
