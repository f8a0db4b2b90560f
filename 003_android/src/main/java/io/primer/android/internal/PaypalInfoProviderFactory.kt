/*
 * Builds a PaypalInfoUseCase, resolving its PaypalInfoRepository from the dependency container on
 * every call.
 */
package io.primer.android.internal

internal class PaypalInfoProviderFactory(private val registry: DependencyContainer) :
    () -> PaypalInfoUseCase {

    override fun invoke(): PaypalInfoUseCase = create()

    private fun create(): PaypalInfoUseCase {
        // The lookup key pairs the class name with its KClass. A Function0 entry yields a new
        // repository on each call, while a Lazy entry returns the same instance each time. A
        // missing key makes error throw IllegalStateException.
        val name = PaypalInfoRepository::class.java.name
        // a registration is either a factory function or a lazily created instance
        val repository = when (
            val registered = registry.map[BindingKey(name, PaypalInfoRepository::class)]
        ) {
            is Function0<*> -> registered.invoke() as PaypalInfoRepository
            is Lazy<*> -> registered.value as PaypalInfoRepository
            else -> error("Unregistered type ${PaypalInfoRepository::class}")
        }
        return PaypalInfoUseCase(repository)
    }
}
